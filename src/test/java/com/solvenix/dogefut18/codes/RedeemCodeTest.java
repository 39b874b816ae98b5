package com.solvenix.dogefut18.codes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvenix.dogefut18.app.StateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RedeemCodeTest {

    private static StateService readState() {
        StateService state = new StateService(RuntimeEnvironment.getApplication());
        state.readState();
        return state;
    }

    @Test
    public void aCodeIsRedeemedOnceAndUnknownCodesAreRefused() {
        StateService state = readState();
        String installNumber = state.getInstallNumber();

        CodesUtils.GameCode code = CodesUtils.checkCode("moneyX42", installNumber);
        assertEquals("MONEY", code.code);
        assertEquals(CodesUtils.GameCodeKind.SC, code.gameCodeKind);
        assertFalse(state.wasCodeUsed(code.code));
        state.addCoins(code.value);
        state.useCode(code.code);

        // after a restart the install number is the same and the code counts as used
        StateService later = readState();
        assertEquals(installNumber, later.getInstallNumber());
        assertTrue(later.wasCodeUsed(CodesUtils.checkCode("Money", installNumber).code));
        assertEquals(100000, later.getCoins());

        assertNull(CodesUtils.checkCode("NOSUCHCODE", installNumber));
        assertEquals("inform", CodesUtils.checkCode("inf", installNumber).valueStr);
    }
}
