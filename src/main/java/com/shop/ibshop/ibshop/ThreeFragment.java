/*
 * Shows the account form's address and contact fields and publishes them as static EditText
 * fields, so other code can read and fill them.
 */
package com.shop.ibshop.ibshop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class ThreeFragment extends Fragment {
    /**
     * Each onCreateView replaces these with the views of the newest inflated layout; they stay
     * null until the first one.
     */
    public static EditText txtAddress_Acount01;
    public static EditText txtCodePosti_Acount;
    public static EditText txtMoaref_Acount;
    public static EditText txtPhone_Acount;
    public static EditText txtMobile_Acount;
    public static EditText txtEmail_Acount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the pager adds the returned view to its container.
        View viewfragment_Three = inflater.inflate(R.layout.fragment_three, container, false);

        txtAddress_Acount01 = (EditText) viewfragment_Three.findViewById(R.id.txtAddress_Acount01);
        txtCodePosti_Acount = (EditText) viewfragment_Three.findViewById(R.id.txtCodePosti_Acount);
        txtMoaref_Acount = (EditText) viewfragment_Three.findViewById(R.id.txtMoaref_Acount);
        txtPhone_Acount = (EditText) viewfragment_Three.findViewById(R.id.txtPhone_Acount);
        txtMobile_Acount = (EditText) viewfragment_Three.findViewById(R.id.txtMobile_Acount);
        txtEmail_Acount = (EditText) viewfragment_Three.findViewById(R.id.txtEmail_Acount);

        return viewfragment_Three;
    }
}
