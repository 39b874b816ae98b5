/*
 * Lists every card category. isTradable and isRegular sort these categories into groups, with the
 * six plain gold, silver and bronze types counted as regular.
 */
package com.solvenix.dogefut18.game;

public enum CardType {
    CAREER_TOTW_BROZNE, RARE_GOLD, NONRARE_GOLD, RARE_SILVER, NONRARE_SILVER, RARE_BRONZE, NONRARE_BRONZE, TOTW_GOLD, TOTW_SILVER, TOTW_BRONZE, LEGEND, OTW, MOTM, POTM, MOVEMBER, TOTGS, RED_GOLD, RED_SILVER, RED_BRONZE, HERO, TOTY, SCREAM, IMOTM, PRO, SBC, GREEN, BIR, RB, TOTS_GOLD, TOTS_SILVER, TOTS_BRONZE, ORANGE, SBC_PREMIUM, PINK, FUTTIE, PTG, FUTMAS, WC, WC_ICO, PTGS, FOF, FUTTIE2, CHAMP;

    /**
     * Seven types are untradable: FUTMAS, both SBC types, the three RED types and PRO. Every other
     * type returns true.
     */
    public boolean isTradable() {
            return this != FUTMAS &&  this != SBC &&  this != SBC_PREMIUM &&  this != RED_BRONZE &&  this != RED_SILVER &&  this != RED_GOLD &&  this != PRO ;

    }

    public boolean isRegular() {
        return this == RARE_BRONZE || this == NONRARE_BRONZE || this == RARE_SILVER || this == NONRARE_SILVER || this == RARE_GOLD || this == NONRARE_GOLD;
    }
}
