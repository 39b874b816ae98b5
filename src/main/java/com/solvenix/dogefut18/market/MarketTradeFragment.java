package com.solvenix.dogefut18.market;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvatra.fopenpack.R;

/**
 * Market and trade hub. Its buttons are bound in the layout to MainActivity: onClickBuyOnMarket,
 * onClickMyCardsOnSale and showExchangeDialog.
 */
public class MarketTradeFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.market_trade_layout, container, false);
    }
}
