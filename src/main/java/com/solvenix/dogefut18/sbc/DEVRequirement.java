package com.solvenix.dogefut18.sbc;

/**
 * The DEV tournament's rule. Nothing in the game marks a card as a DEV card, so it asks, as the
 * open tournament does, for any eleven players.
 */
public class DEVRequirement extends AnyPlayersRequirement {
}
