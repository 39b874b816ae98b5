package com.solvenix.dogefut18.ships;

/**
 * A battleships field: the 11 cells of the 4-3-3 formation, indexed like the squad builder slots.
 */
public class Battleships {

    public static final int FIELDS_COUNT = 11;

    private final GameField[] fields = new GameField[FIELDS_COUNT];

    public Battleships() {
        for (int i = 0; i < FIELDS_COUNT; i++) {
            fields[i] = new GameField();
        }
    }

    public GameField getCardAtPosition(int i) {
        return fields[i];
    }
}
