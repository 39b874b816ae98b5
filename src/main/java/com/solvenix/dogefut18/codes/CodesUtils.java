/*
 * Checks typed codes against a fixed table of rewards. getGameCodes builds a map from code to
 * GameCode, and several codes point at the same target. SC entries carry a number in value, while
 * PACK and SCRATCH entries carry a string in valueStr. checkCode uppercases the input, cuts it at
 * the first X and looks up the part before it. A public entry matches on that prefix alone; a
 * private one also needs the whole input to equal what generateCode builds from the prefix and the
 * second argument.
 */
package com.solvenix.dogefut18.codes;

import com.solvenix.dogefut18.utils.SimpleHash;

import java.util.HashMap;
import java.util.Map;

public class CodesUtils {

    /**
     * A new map and new GameCode objects are built on every call, so a caller can change the
     * result without affecting later lookups. Keys are uppercase, which matches checkCode's
     * uppercased lookup, and a repeated key would replace the earlier entry.
     */
    public static Map<String, GameCode> getGameCodes() {
        Map<String, GameCode> map = new HashMap<>();
        GameCode gameCode = new GameCode("START", GameCodeKind.SC, false, 50000);
        map.put(gameCode.code, gameCode);

        gameCode = new GameCode("MONEY", GameCodeKind.SC, false, 100000);
        map.put(gameCode.code, gameCode);

        gameCode = new GameCode("INFORM", GameCodeKind.PACK, false, "inform");
        map.put(gameCode.code, gameCode);

        gameCode = new GameCode("INF", GameCodeKind.PACK, false, "inform");
        map.put(gameCode.code, gameCode);

        gameCode = new GameCode("82+", GameCodeKind.PACK, false, "82+");
        map.put(gameCode.code, gameCode);

        gameCode = new GameCode("CHAMP", GameCodeKind.PACK, false, "all_champions");
        map.put(gameCode.code, gameCode);

        gameCode = new GameCode("83PLUS", GameCodeKind.PACK, false, "83+");
        map.put(gameCode.code, gameCode);

        gameCode = new GameCode("+83", GameCodeKind.PACK, false, "83+");
        map.put(gameCode.code, gameCode);

        gameCode = new GameCode("DEVSTART", GameCodeKind.SC, false, 120000);
        map.put(gameCode.code, gameCode);

        gameCode = new GameCode("SCRATCH", GameCodeKind.SCRATCH, false, "scratch_inform");
        map.put(gameCode.code, gameCode);

        gameCode = new GameCode("OLD", GameCodeKind.PACK, false, "old_inform1");
        map.put(gameCode.code, gameCode);

        gameCode = new GameCode("84PL", GameCodeKind.PACK, false, "84+");
        map.put(gameCode.code, gameCode);

        gameCode = new GameCode("PLUS84", GameCodeKind.PACK, false, "84+");
        map.put(gameCode.code, gameCode);

        gameCode = new GameCode("84PACK", GameCodeKind.PACK, false, "84+");
        map.put(gameCode.code, gameCode);

        gameCode = new GameCode("85P", GameCodeKind.PACK, false, "85+");
        map.put(gameCode.code, gameCode);

        gameCode = new GameCode("CODE", GameCodeKind.PACK, false, "85+");
        map.put(gameCode.code, gameCode);

        gameCode = new GameCode("SUPER85", GameCodeKind.PACK, false, "85+");
        map.put(gameCode.code, gameCode);


        gameCode = new GameCode("86WOW", GameCodeKind.PACK, false, "86+");
        map.put(gameCode.code, gameCode);

        gameCode = new GameCode("2018", GameCodeKind.PACK, false, "icon");
        map.put(gameCode.code, gameCode);

        gameCode = new GameCode("86PACK", GameCodeKind.PACK, false, "86+");
        map.put(gameCode.code, gameCode);

        gameCode = new GameCode("86P", GameCodeKind.PACK, false, "86+");
        map.put(gameCode.code, gameCode);

        return map;
    }


    /**
     * Exactly one of value and valueStr is set, depending on which constructor ran; the other
     * stays null.
     */
    static public class GameCode {
        public String code;
        public GameCodeKind gameCodeKind;
        public boolean isPrivate;
        public Integer value;
        public String valueStr;

        GameCode(String code, GameCodeKind gameCodeKind, boolean isPrivate, Integer value) {
            this.code = code;
            this.gameCodeKind = gameCodeKind;
            this.isPrivate = isPrivate;
            this.value = value;
        }

        GameCode(String code, GameCodeKind gameCodeKind, boolean isPrivate, String valueStr) {
            this.code = code;
            this.gameCodeKind = gameCodeKind;
            this.isPrivate = isPrivate;
            this.valueStr = valueStr;
        }
    }

    public static GameCode checkCode(String code, String sc) {

        // The input is uppercased before the split, so a lowercase x also ends the prefix:
        // "86px1a2b3" becomes "86PX1A2B3" and looks up "86P". A null code throws here.
        String gameCode = code.toUpperCase();
        String myCode = gameCode;
        int x = gameCode.indexOf("X");
        if (x != -1) {
            myCode = gameCode.substring(0, x);
        }
        GameCode result = getGameCodes().get(myCode);
        if (result != null) {
            if (!result.isPrivate) {
                return result;
            } else {
                // For a private entry the expected full code is rebuilt from the prefix and
                // compared with the whole uppercased input, so a bare prefix or a wrong suffix
                // falls through to null.
                String newCode = generateCode(myCode, sc);
                if (newCode.equals(gameCode)) {
                    return result;
                }
            }
        }
        return null;
    }

    public static String generateCode(String code, String sc) {
        // Because the second argument is uppercased first, its case does not change the result.
        // substring(0, 5) throws if the hash has fewer than five characters. The result has the
        // form prefix + "X" + five hash characters, uppercased so it can equal checkCode's
        // uppercased input.
        String hash = SimpleHash.calcHash(code + sc.toUpperCase());
        String interpackHash = hash.substring(0, 5);
        String pilothash = code + "X" + interpackHash;
        return pilothash.toUpperCase();
    }

    public enum GameCodeKind {
        SC,
        SCRATCH,
        PACK,
        SPECIAL,
        MISSION,
        DEVTOUR,
        HIDDEN_SBC
    }
}
