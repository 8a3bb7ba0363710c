/*
 * Inflates the fragment_one layout and keeps its nine EditTexts in public static fields, where any
 * class can reach them. When User_Account_Info.obj_AcountUserInfo is set, the fields are filled
 * from it. The sex field shows User_Account_Info.Sex applied to Code of the stored sex value;
 * every other field is copied straight from a getter.
 */
package com.shop.ibshop.ibshop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class OneFragment extends Fragment {
    /**
     * Each onCreateView replaces these static fields, so they point at the views of the most
     * recently created instance.
     */
    public static EditText txtJensiat_Acount,txtFName_Acount,txtLName_Acount,txtFatherName_Acount,txtCodeMeli_Acount,
            txtSHSH_Acount,txtSeriShSh_Acount,txtPlcaseSodor_Acount,txtDateBirth_Acount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View viewfragment= inflater.inflate(R.layout.fragment_one, container, false);

        txtJensiat_Acount = (EditText)viewfragment.findViewById(R.id.txtJensiat_Acount);
        txtFName_Acount = (EditText)viewfragment.findViewById(R.id.txtFName_Acount);
        txtLName_Acount = (EditText)viewfragment.findViewById(R.id.txtLName_Acount);
        txtFatherName_Acount = (EditText)viewfragment.findViewById(R.id.txtFatherName_Acount);
        txtCodeMeli_Acount = (EditText)viewfragment.findViewById(R.id.txtCodeMeli_Acount);
        txtSHSH_Acount = (EditText)viewfragment.findViewById(R.id.txtSHSH_Acount);
        txtSeriShSh_Acount = (EditText)viewfragment.findViewById(R.id.txtSeriShSh_Acount);
        txtPlcaseSodor_Acount = (EditText)viewfragment.findViewById(R.id.txtPlcaseSodor_Acount);
        txtDateBirth_Acount = (EditText)viewfragment.findViewById(R.id.txtDateBirth_Acount);



        // With no account object the fields keep their layout defaults. The data must therefore be
        // loaded before this view is created for it to appear.
        if(User_Account_Info.obj_AcountUserInfo!=null){

            txtJensiat_Acount.setText(User_Account_Info.Sex(
                    User_Account_Info.Code(User_Account_Info.obj_AcountUserInfo.get_SexUser())));

            txtFName_Acount.setText(User_Account_Info.obj_AcountUserInfo.getFName());
            txtLName_Acount.setText(User_Account_Info.obj_AcountUserInfo.getLName());
            txtFatherName_Acount.setText(User_Account_Info.obj_AcountUserInfo.getFatherName());
            txtCodeMeli_Acount.setText(User_Account_Info.obj_AcountUserInfo.getCodeMeli());
            txtSHSH_Acount.setText(User_Account_Info.obj_AcountUserInfo.getSHSH());
            txtSeriShSh_Acount.setText(User_Account_Info.obj_AcountUserInfo.getSerySHSH());
            txtPlcaseSodor_Acount.setText(User_Account_Info.obj_AcountUserInfo.getPlaceSodor());
            txtDateBirth_Acount.setText(User_Account_Info.obj_AcountUserInfo.getDateBirth());
        }
        return viewfragment;
    }

}
