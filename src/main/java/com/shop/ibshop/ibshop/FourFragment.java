package com.shop.ibshop.ibshop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Bank accounts tab. User_Account_Info fills the static List_Bank with one list_bank row per
 * account when the tab is selected.
 */
public class FourFragment extends Fragment {
    public static LinearLayout List_Bank;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View viewfragment = inflater.inflate(R.layout.fragment_four, container, false);
        List_Bank = (LinearLayout) viewfragment.findViewById(R.id.List_Bank);
        return viewfragment;
    }
}
