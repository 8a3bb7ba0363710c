/*
 * Shows a signed-in user's account details as read-only fields on four swipeable tabs: personal
 * data, education and job, contact data, and bank accounts. onCreate reads the saved token and
 * builds the pager with SectionPagerAdapter, then starts MyTask. MyTask downloads the reply with
 * the token as a header, caches the raw text in preferences and parses it into the two static
 * fields. When the task ends, the first two tabs are filled from those fields, while the contact
 * and bank tabs are filled each time they are selected. The tabs' views are reached through static
 * fields of the fragment classes, so every fill needs those views to exist, and a loading dialog
 * spans the download while a warning dialog reports failure.
 */
package com.shop.ibshop.ibshop;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.shop.ibshop.ibshop.Model.AcountBankUser;
import com.shop.ibshop.ibshop.Model.AcountUserInfo;
import com.shop.ibshop.ibshop.Model.HttpHeaderParameter;
import com.shop.ibshop.ibshop.URL.URL_List;
import com.shop.ibshop.ibshop.tools.HttpManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class User_Account_Info extends AppCompatActivity {
    /**
     * Written by MyTask on its background thread and read by the fill methods on the UI thread.
     * Being static, the value outlives this activity until the next download replaces it, and it
     * is null until a first parse starts, which is what the null checks in the tab fills test.
     */
    public static AcountUserInfo obj_AcountUserInfo;
    /**
     * One entry per bank account from element 22 of the reply, in reply order; the bank tab shows
     * them in that order. A new list replaces it at the start of each bank parse.
     */
    public static List<AcountBankUser> obj_AcountBankUser;
    /**
     * dl holds the latest warning dialog and dl_Loading the latest loading dialog;
     * ShowDialogLoading(false) and onDestroy dismiss whichever dialog dl_Loading holds.
     */
    Dialog dl,dl_Loading;
    /**
     * Sent as the X-CLIENT-TOKEN header; if no token was saved under "userlog", an empty string is
     * sent.
     */
    String Token="";
    private SharedPreferences sp;
    private SharedPreferences Sp_AcountUser;
    /**
     * Kept so onDestroy can cancel a download still in progress.
     */
    MyTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_account_info);
        sp = getApplicationContext().getSharedPreferences("userlog", MODE_PRIVATE);
        Token=sp.getString("Token","").toString();
        Toolbar toolbar =(Toolbar)findViewById(R.id.toolbar);
        TabLayout tabLayout =(TabLayout)findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager)findViewById(R.id.pager);

        // The layout may lack a toolbar, so the action bar is set only when one is found.
        if (toolbar !=null)
        {
            setSupportActionBar(toolbar);
        }

        viewPager.setAdapter(new SectionPagerAdapter(getSupportFragmentManager()));
        // setupWithViewPager takes the tab titles from SectionPagerAdapter.getPageTitle; the first
        // colour is for unselected tabs and the second for the selected one.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabTextColors(
                Color.parseColor("#ffffff"),
                Color.parseColor("#ffc000")
        );
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Pages 2 and 3 are filled here, on selection, rather than after the download,
                // because ViewPager by default builds only the current page and its neighbour, so
                // at start only pages 0 and 1 have views. Each selection refills the page; if the
                // data has not arrived, the fill returns early and the tab shows the data when
                // selected again later.
                if (position ==2)
                    SetItem_ThreeFragment();

                if (position ==3)
                    SetItem_FourFragment();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        Sp_AcountUser= getApplicationContext().getSharedPreferences("AcountUser", MODE_PRIVATE);
        Sp_AcountUser.getString("AcountUserInfo", "");
        // Runs once per onCreate; the loading dialog it opens stays until onPostExecute closes it.
        LoadDataFromServer();

    }

    /**
     * Builds the same four pages, titles and order as SectionPagerAdapter, but through
     * ViewPagerAdapter holding ready-made fragment instances.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new OneFragment(), "اطلاعات فردی");
        adapter.addFragment(new TwoFragment(), "اطلاعات تحصیلی و شغلی");
        adapter.addFragment(new ThreeFragment(), "اطلاعات تماس");
        adapter.addFragment(new FourFragment(), "بانک ها");
        viewPager.setAdapter(adapter);
    }


    /**
     * Opens the loading dialog before the task starts; onPostExecute closes it on each of its
     * outcomes.
     */
    private void LoadDataFromServer(){
        ShowDialogLoading(true,"در حال دریافت اطلاعات از سرور");
        URL_List _URL=new URL_List(User_Account_Info.this);
        // Only the address is logged, never the token.
        Log.e("URL_Link",_URL.Get_URL_Account_User_Info());
        task = new MyTask();
        task.execute(_URL.Get_URL_Account_User_Info());

    }
    private class MyTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            String content_Str;
            try {
                ArrayList<HttpHeaderParameter> httpParms = new ArrayList<HttpHeaderParameter>();
                httpParms.add(new HttpHeaderParameter("X-CLIENT-TOKEN", Token));
                content_Str=HttpManager.getData(params[0],httpParms);
                // Only the size is logged: the reply holds the user's personal and bank data.
                Log.e("content_Str","" + content_Str.length());
                // The reply is stored before it is parsed, so the cache holds it even when parsing
                // below fails; commit writes synchronously, which here happens on the background
                // thread.
                SharedPreferences.Editor editAcount = Sp_AcountUser.edit();
                editAcount.putString("AcountUserInfo",content_Str);
                editAcount.commit();
                // The server returns the user fields as a positional JSON array; index 22 holds the bank accounts
                JSONArray json_array = new JSONArray(content_Str);
                // Element 0 is not read. The sex code in element 1 is kept as text and turned into
                // a label later through Code and Sex.
                obj_AcountUserInfo=new AcountUserInfo();
                Log.e("SEX",json_array.get(1).toString());
                obj_AcountUserInfo.set_SexUser(json_array.get(1).toString());
                Log.e("SEX02",obj_AcountUserInfo.get_SexUser());
                obj_AcountUserInfo.setFName(json_array.get(2).toString());
                obj_AcountUserInfo.setLName(json_array.get(3).toString());
                obj_AcountUserInfo.setFatherName(json_array.get(4).toString());
                // Three elements are joined with dashes; for example 10, B and 123456 give
                // "10-B-123456".
                obj_AcountUserInfo.setSerySHSH(json_array.get(5).toString() +"-"+ json_array.get(6).toString() +"-"+ json_array.get(7).toString());
                obj_AcountUserInfo.setCodeMeli(json_array.get(8).toString());
                obj_AcountUserInfo.setSHSH(json_array.get(9).toString());
                obj_AcountUserInfo.setAddress(json_array.get(10).toString());
                obj_AcountUserInfo.setEmail(json_array.get(11).toString());
                obj_AcountUserInfo.setMobile(json_array.get(12).toString());
                obj_AcountUserInfo.setCodePosti(json_array.get(13).toString());
                obj_AcountUserInfo.setMoaref(json_array.get(14).toString());
                obj_AcountUserInfo.setPhone(json_array.get(15).toString());
                obj_AcountUserInfo.setDateBirth(json_array.get(16).toString());
                obj_AcountUserInfo.setReshteTahsili(json_array.get(17).toString());
                obj_AcountUserInfo.setMaghtaTahsili(json_array.get(18).toString());
                obj_AcountUserInfo.setJob(json_array.get(19).toString());
                obj_AcountUserInfo.setSemat(json_array.get(20).toString());
                obj_AcountUserInfo.setPlaceSodor(json_array.get(21).toString());
                //-----------------   AcountBankUser
                obj_AcountBankUser= new ArrayList<AcountBankUser>();
                // Element 22 is rebuilt from its text form, so it parses whether the server sends
                // the list as a nested array or as a string holding one. Each entry is an array of
                // five values read in order into ShomareHesab, BankName, TypeHesab, CodeShobe and
                // Sheba. An empty list gives no rows.
                JSONArray ob_array_sub=new JSONArray(json_array.get(22).toString());
                for(int index_array=0;index_array<ob_array_sub.length();index_array++) {
                    JSONArray ob_array_sub_bank=new JSONArray(ob_array_sub.get(index_array).toString());
                    AcountBankUser AcountBankUser_data = new AcountBankUser();
                    AcountBankUser_data.setShomareHesab(ob_array_sub_bank.get(0).toString());
                    AcountBankUser_data.setBankName(ob_array_sub_bank.get(1).toString());
                    AcountBankUser_data.setTypeHesab(ob_array_sub_bank.get(2).toString());
                    AcountBankUser_data.setCodeShobe(ob_array_sub_bank.get(3).toString());
                    AcountBankUser_data.setSheba(ob_array_sub_bank.get(4).toString());
                    obj_AcountBankUser.add(AcountBankUser_data);
                }

                // The raw reply text is returned; onPostExecute only checks it for null and
                // length.
                return content_Str;
            } catch (Exception e) {
                return null;

            }
        }


        @Override
        protected void onPostExecute(String result) {
            // Pages 0 and 1 are filled here because the pager has already built their views. The
            // loading dialog is closed on every branch, and a null result means the request or the
            // parse threw.
            if (result!=null) {
                if (result.length()>0)
                {
                    SetItem_OneFragment();
                    SetItem_TwoFragment();
                    ShowDialogLoading(false,"");
                }
                else
                {
                    ShowDialogLoading(false,"");
                    ShowDialogMessage("هشدار","هیچ اطلاعاتی جهت نمایش وجود ندارد");
                }

            }else
            {
                String MSG="اشکال در دریافت اطلاعات";
                ShowDialogLoading(false,"");
                ShowDialogMessage("هشدار",MSG);
            }

        }
    }
    private void SetItem_FourFragment() {
        // Returns without change when no bank list has been parsed yet.
        if (obj_AcountBankUser == null)
            return;
        // Clearing first keeps rows from piling up, since this runs again on each selection of the
        // tab.
        FourFragment.List_Bank.removeAllViews();
        LayoutInflater in = getLayoutInflater();
        int bankCount=obj_AcountBankUser.size();
        TextView txt_ShomareHesab_Acount,txt_BankName_Acount,txt_TypeHesab_Acount,txt_CodeHesab_Acount,txt_Shaba_Acount=null;
        for (int index_bank=0 ; index_bank < bankCount ; index_bank++) {
            // Inflated against List_Bank without attaching, so the row gets that parent's layout
            // parameters; addView below appends it after the rows already added.
            View row = in.inflate(R.layout.list_bank, FourFragment.List_Bank, false);
            txt_ShomareHesab_Acount=(TextView)row.findViewById(R.id.txt_ShomareHesab_Acount);
            txt_BankName_Acount=(TextView)row.findViewById(R.id.txt_BankName_Acount);
            txt_TypeHesab_Acount=(TextView)row.findViewById(R.id.txt_TypeHesab_Acount);
            txt_CodeHesab_Acount=(TextView)row.findViewById(R.id.txt_CodeHesab_Acount);
            txt_Shaba_Acount=(TextView)row.findViewById(R.id.txt_Shaba_Acount);
            txt_ShomareHesab_Acount.setText(obj_AcountBankUser.get(index_bank).getShomareHesab());
            txt_BankName_Acount.setText(obj_AcountBankUser.get(index_bank).getBankName());
            // Codes outside 1, 2, 101 and 102, an empty or non-numeric one included, show an empty
            // label.
            txt_TypeHesab_Acount.setText(BankAccountType(Code(obj_AcountBankUser.get(index_bank).getTypeHesab())));
            txt_CodeHesab_Acount.setText(obj_AcountBankUser.get(index_bank).getCodeShobe());
            txt_Shaba_Acount.setText(obj_AcountBankUser.get(index_bank).getSheba());

            FourFragment.List_Bank.addView(row);

        }
    }

    private void SetItem_ThreeFragment() {
        if (obj_AcountUserInfo == null)
            return;
        // Logs only the address length, not its text.
        Log.e("Show_Address_Acount","" + obj_AcountUserInfo.getAddress().length());
        ThreeFragment.txtAddress_Acount01.setText(obj_AcountUserInfo.getAddress());
        ThreeFragment.txtCodePosti_Acount.setText(obj_AcountUserInfo.getCodePosti());
        ThreeFragment.txtMoaref_Acount.setText(obj_AcountUserInfo.getMoaref());
        ThreeFragment.txtPhone_Acount.setText(obj_AcountUserInfo.getPhone());
        ThreeFragment.txtMobile_Acount.setText(obj_AcountUserInfo.getMobile());
        ThreeFragment.txtEmail_Acount.setText(obj_AcountUserInfo.getEmail());
        // The fields are disabled so the tab only displays the values.
        ThreeFragment.txtAddress_Acount01.setEnabled(false);
        ThreeFragment.txtCodePosti_Acount.setEnabled(false);
        ThreeFragment.txtMoaref_Acount.setEnabled(false);
        ThreeFragment.txtPhone_Acount.setEnabled(false);
        ThreeFragment.txtMobile_Acount.setEnabled(false);
        ThreeFragment.txtEmail_Acount.setEnabled(false);
    }

    private void SetItem_TwoFragment() {
        // Called only from onPostExecute after a parse that completed, when obj_AcountUserInfo is
        // set.
        TwoFragment.txtReshte_Acount.setText(obj_AcountUserInfo.getReshteTahsili());
        // An empty or non-numeric MaghtaTahsili reads as 0, as with the sex field.
        TwoFragment.txtMaghta_Acount.setText(Get_Grade(Code(obj_AcountUserInfo.getMaghtaTahsili())));
        TwoFragment.txtJob_Acount.setText(obj_AcountUserInfo.getJob());
        TwoFragment.txtSemat_Acount.setText(obj_AcountUserInfo.getSemat());
        TwoFragment.txtReshte_Acount.setEnabled(false);
        TwoFragment.txtMaghta_Acount.setEnabled(false);
        TwoFragment.txtJob_Acount.setEnabled(false);
        TwoFragment.txtSemat_Acount.setEnabled(false);
    }

    private void SetItem_OneFragment() {
        // A sex the user never set (empty or not a number) reads as 0 and shows an empty label.
        OneFragment.txtJensiat_Acount.setText(Sex(Code(obj_AcountUserInfo.get_SexUser())));
        OneFragment.txtFName_Acount.setText(obj_AcountUserInfo.getFName());
        OneFragment.txtLName_Acount.setText(obj_AcountUserInfo.getLName());
        OneFragment.txtFatherName_Acount.setText(obj_AcountUserInfo.getFatherName());
        OneFragment.txtCodeMeli_Acount.setText(obj_AcountUserInfo.getCodeMeli());
        OneFragment.txtSHSH_Acount.setText(obj_AcountUserInfo.getSHSH());
        OneFragment.txtSeriShSh_Acount.setText(obj_AcountUserInfo.getSerySHSH());
        OneFragment.txtPlcaseSodor_Acount.setText(obj_AcountUserInfo.getPlaceSodor());
        OneFragment.txtDateBirth_Acount.setText(obj_AcountUserInfo.getDateBirth());
        // As on the other tabs, disabling turns the filled fields into display-only text.
        OneFragment.txtJensiat_Acount.setEnabled(false);
        OneFragment.txtFName_Acount.setEnabled(false);
        OneFragment.txtLName_Acount.setEnabled(false);
        OneFragment.txtFatherName_Acount.setEnabled(false);
        OneFragment.txtCodeMeli_Acount.setEnabled(false);
        OneFragment.txtSHSH_Acount.setEnabled(false);
        OneFragment.txtSeriShSh_Acount.setEnabled(false);
        OneFragment.txtPlcaseSodor_Acount.setEnabled(false);
        OneFragment.txtDateBirth_Acount.setEnabled(false);
    }

    /**
     * Each constant carries a label: A to G hold, in order, the labels Get_Grade gives for codes 1
     * to 6 and for its default, and UNKNOWN holds an empty one. url() returns that label.
     */
    public enum Grade {
        A("دکترا و بالاتر"), B("فوق لیسانس"),
        C("لیسانس"), D("فوق دیپلم"),
        E("دیپلم"), F("سیکل"), G("بدون تحصیلات"), UNKNOWN("");

        private String url;

        Grade(String url) {
            this.url = url;
        }

        public String url() { return url; }
    }

    public   static String Get_Grade(Integer maghtaTahsili)
    {
        String value="";
        // The Integer is unboxed for the switch; callers pass the int from Code. Unlike Sex and
        // BankAccountType, any code outside 1 to 6, including 0 from an empty field, gives the
        // last label rather than an empty string: "3" gives the third label, and "" gives 0 and
        // the default.
        switch(maghtaTahsili){
            case 1: value = "دکترا و بالاتر"; break;
            case 2: value =  "فوق لیسانس"; break;
            case 3: value =  "لیسانس"; break;
            case 4: value =  "فوق دیپلم"; break;
            case 5: value =  "دیپلم"; break;
            case 6: value =  "سیکل"; break;
            default: value =  "بدون تحصیلات"; break;
        }
        return  value;
    }
    public   static String BankAccountType(Integer _BankAccountType)
    {
        String value="";
        switch(_BankAccountType){
            case 1: value = "جاري"; break;
            case 2: value =  "پس انداز"; break;
            case 101: value =  "کوتاه مدت"; break;
            case 102: value =  "بلند مدت"; break;
            default: value =  ""; break;
        }
        return  value;
    }

    /**
     * A code field as a number. Empty or non-numeric text gives 0, which each label above maps to
     * its default.
     */
    static int Code(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public   static String Sex(Integer _Sex)
    {
        String value="";
        // Codes 1 and 2 map to the two labels; 0, which Code gives for missing text, falls to the
        // empty default.
        switch(_Sex){
            case 1: value = "زن"; break;
            case 2: value =  "مرد"; break;
            default: value =  ""; break;
        }
        return  value;
    }

    private void ShowDialogMessage(String Title_Message,String Comment_Message){
        dl = new Dialog(User_Account_Info.this);
        dl.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // requestWindowFeature has to come before setContentView, since Android rejects window
        // features once content is set.
        dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl.setContentView(R.layout.message_bax_warning);
        TextView txtTitle=(TextView)dl.findViewById(R.id.txtTitle_Warning);
        txtTitle.setText(Title_Message);
        TextView txtComment=(TextView)dl.findViewById(R.id.txtComment_Warning);
        txtComment.setText(Comment_Message);
        Button btnOk=(Button)dl.findViewById(R.id.btnOK);
        // OK only dismisses; nothing else on the screen waits on this dialog.
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                dl.dismiss();
            }
        });
        dl.show();
    }

    private void ShowDialogLoading(boolean Show_State,String msg){
        // A show must come before a hide, because hiding dismisses the dialog in dl_Loading. A
        // second show before a hide replaces that reference with the new dialog.
        if (Show_State)
        {
            dl_Loading = new Dialog(this);
            dl_Loading.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dl_Loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dl_Loading.setContentView(R.layout.loding_message);
            TextView txtTitle_Loding = (TextView)dl_Loading.findViewById(R.id.txtTitle_Loding);
            txtTitle_Loding.setText(msg);
            dl_Loading.show();
        }else
        {
            dl_Loading.dismiss();
        }

    }
    /**
     * cancel(false) lets doInBackground run to its end, but AsyncTask then skips onPostExecute, so
     * no fill or dialog call reaches the destroyed screen.
     */
    @Override
    protected void onDestroy() {
        // A download still running when the screen goes is dropped with its loading dialog.
        if (task != null)
            task.cancel(false);
        // Dismissing the loading dialog here keeps its window from outliving the activity.
        if (dl_Loading != null)
            dl_Loading.dismiss();
        super.onDestroy();
    }

    public class SectionPagerAdapter extends FragmentPagerAdapter {

        public SectionPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {

            // FragmentPagerAdapter calls getItem only when the fragment manager does not already
            // hold that page's fragment, so each log marks a first creation. Position 3 and any
            // higher one fall to the bank page, and getCount limits positions to 0 to 3.
            switch (position)
            {
                case 0:
                    Log.e("Crteate","One");
                    return  new OneFragment();
                case 1:
                    Log.e("Crteate","Two");
                    return  new TwoFragment();
                case 2:
                    Log.e("Crteate","Three");
                    return  new ThreeFragment();
                default:
                    Log.e("Crteate","Four");
                    return  new FourFragment();
            }
        }
        @Override
        public int getCount() {
            return 4;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // The titles follow getItem's order; setupWithViewPager reads them for the tab labels.
            switch (position)
            {
                case 0:
                    return "اطلاعات فردی";
                case 1:
                    return "اطلاعات تحصیلی و شغلی";
                case 2:
                    return "اطلاعات تماس";
                default:
                    return "بانک ها";
            }
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so views inflated by this activity use its configured
        // font.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * The two lists stay index-aligned because addFragment is the only place either grows; getItem
     * and getPageTitle throw for a position at or past the size.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
            private final List<Fragment> mFragmentList = new ArrayList<>();
            private final List<String> mFragmentTitleList = new ArrayList<>();
            public ViewPagerAdapter(FragmentManager manager) {
                super(manager);
            }
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }
            @Override
            public int getCount() {
                return mFragmentList.size();
            }
            public void addFragment(Fragment fragment, String title) {
                mFragmentList.add(fragment);
                mFragmentTitleList.add(title);
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return mFragmentTitleList.get(position);
            }
    }
}
