package com.jallevo.eujackpot;

import com.jallevo.educatednumbers.LotteryHelper;

/**
 * Shared numbers, navigation item 7: the users' published columns and other lotteries' draws
 * from the server (LotteryHelper.shareNumbers on this screen's view).
 */
public class ShareFragment extends ScreenFragment {

    public ShareFragment() {
        super(7, R.layout.share_numbers, "sharedNumbersStatsScreenOn");
    }

    @Override
    void fill() {
        LotteryHelper.shareNumbers(getActivity(), "https://lottery.example", rootView, MainActivityFragment.getFirebaseInstanceId());
    }
}
