/*
 * Unlocks achievements after a pack is opened, based on the total opened-pack count and on how
 * strong the opened pack is, then asks the activity to check achievements.
 */
package com.solvenix.dogefut18.cards;

import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.StateService;
import com.solvenix.dogefut18.game.CardInfo;
import com.solvenix.dogefut18.game.CardService;
import com.obvatra.fopenpack.R;

public class AchivementsManager {

    /**
     * Thresholds are strict and cumulative: at 201 opened packs the first two achievements are
     * requested, and every later call requests them again.
     */
    public static void checkAchivements(MainActivity mainActivity, StateService service, CardService.PackInfo packInfo) {
        int count = service.getOpenedPackCount();

        if(count > 50) {
            mainActivity.unlockAchievements(R.string.achievement_good_start);
        }
        if(count > 200) {
            mainActivity.unlockAchievements(R.string.achievement_good_job);
        }
        if(count > 500) {
            mainActivity.unlockAchievements(R.string.achievement_experienced_pack_opener);
        }
        if(count > 1000) {
            mainActivity.unlockAchievements(R.string.achievement_pro_pack_opener);
        }
        if(count > 2000) {
            mainActivity.unlockAchievements(R.string.achievement_packman);
        }

        if(isLucky(packInfo)) {
            mainActivity.unlockAchievements(R.string.achievement_lucky);
        }

        mainActivity.checkAchivements();
    }

    /**
     * Lucky means at least two cards with overall 85 or higher; a single such card gives false.
     */
    public static boolean isLucky(CardService.PackInfo packInfo) {
        int count = 0;
        for (CardInfo info: packInfo.cards) {
            if(info.card.overall >= 85) {
                ++count;
            }
        }
        return count > 1;
    }

}
