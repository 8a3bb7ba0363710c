/*
 * Shows the account form's study and job fields, prefilled from User_Account_Info's loaded data
 * when it is present. The fields are published as static EditText references for other code to
 * read.
 */
package com.shop.ibshop.ibshop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class TwoFragment extends Fragment {
    /**
     * Set on each onCreateView to the newest layout's views and null before the first call, so
     * readers get whichever page instance was inflated last.
     */
    public static EditText txtReshte_Acount;
    public static EditText txtMaghta_Acount;
    public static EditText txtJob_Acount;
    public static EditText txtSemat_Acount;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The pager attaches the returned view, so it is not attached here.
        View viewfragment = inflater.inflate(R.layout.fragment_two, container, false);

        txtReshte_Acount = (EditText)viewfragment.findViewById(R.id.txtReshte_Acount);
        txtMaghta_Acount = (EditText)viewfragment.findViewById(R.id.txtMaghta_Acount);
        txtJob_Acount = (EditText) viewfragment.findViewById(R.id.txtJob_Acount);
        txtSemat_Acount = (EditText) viewfragment.findViewById(R.id.txtSemat_Acount);
        // The fields are prefilled once the user info has been loaded. Otherwise they keep
        // whatever the layout supplies.
        if (User_Account_Info.obj_AcountUserInfo != null) {
            txtReshte_Acount.setText(User_Account_Info.obj_AcountUserInfo.getReshteTahsili());
            // An empty or non-numeric getMaghtaTahsili reads as 0, as in User_Account_Info.
            txtMaghta_Acount.setText(User_Account_Info.Get_Grade(User_Account_Info.Code(User_Account_Info.obj_AcountUserInfo.getMaghtaTahsili())));
            txtJob_Acount.setText(User_Account_Info.obj_AcountUserInfo.getJob());
            txtSemat_Acount.setText(User_Account_Info.obj_AcountUserInfo.getSemat());
        }
        // The view goes back to the pager with the fields already set, so a recreated page shows
        // the loaded data again.
        return viewfragment;
    }
}
