/*
 * Lists the combo plans of one period from a SimInfoBean in a two-column grid and opens a payment
 * dialog for the plan that is tapped. newInstance stores the bean, a type and an sid as arguments,
 * and onCreateView reads them back, so the fragment needs to be created through newInstance. The
 * type picks yearly (0), seasonal (1) or monthly (2) combos. The dialog is inflated once per view
 * creation, after the adapter is set up. Tapping a plan fills the dialog's name, price and
 * effective-date fields and then shows it.
 */
package com.camera.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.BaseApplication;
import com.camera.adapter.TCAdapter;
import com.camera.bean.SimInfoBean;
import com.camera.utils.MyDialog;
import com.google.android.material.button.MaterialButton;
import com.netsee.cam.R;

import java.util.ArrayList;
import java.util.List;

public class TabFragment extends Fragment {

    private String TAG = TabFragment.class.getSimpleName();

    /**
     * mac, uid and token are read from the application object each time the view is created; sid
     * comes from the arguments.
     */
    private String uid, token, mac, sid;
    private SimInfoBean simInfoBean;
    private SimInfoBean.CombosBean combosBean;

    private RecyclerView tc_recyclerView;

    private TCAdapter tcAdapter;
    /**
     * Starts empty, so a type other than 0, 1 or 2 shows an empty grid.
     */
    private List<SimInfoBean.CombosBean> comboBeanList = new ArrayList<>();

    private Context mContext;
    private TextView combo_tv, pay_amount_tv, time_force_tv;

    private Dialog mDialog;

    private MaterialButton pay_btn;
    private CheckBox ali_cb, wx_cb;


    public static TabFragment newInstance(int type, SimInfoBean bean, String sid) {
        Bundle args = new Bundle();
        args.putSerializable("simInfoBean", bean);
        args.putInt("type", type);
        args.putString("sid", sid);
        TabFragment fragment = new TabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mac = BaseApplication.getInstance().getMac();
        uid = BaseApplication.getInstance().getUserId_2();
        token = BaseApplication.getInstance().getToken();
        Bundle bundle = getArguments();
        simInfoBean = (SimInfoBean) bundle.getSerializable("simInfoBean");
        int type = bundle.getInt("type");
        sid = bundle.getString("sid");
        if (type == 0) {
            comboBeanList = simInfoBean.getYearCombos();
        } else if (type == 1) {
            comboBeanList = simInfoBean.getSeasonCombos();
        } else if (type == 2) {
            comboBeanList = simInfoBean.getMonthCombos();
        }

        mContext = getContext();
        final View view = inflater.inflate(R.layout.fragment_tab, container, false);
        tc_recyclerView = view.findViewById(R.id.tc_recyclerView);

        tcAdapter = new TCAdapter(comboBeanList);

        tcAdapter.setOnItemClickLitener(new TCAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the same list the adapter was built and refreshed with, so
                // it maps straight to the tapped plan.
                combosBean = comboBeanList.get(position);
                if (mDialog != null) {
                    showPayDialog(combosBean);
                }
            }
        });
        tcAdapter.refresh(comboBeanList);

        // Two span columns, so plans sit in pairs on each row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        tc_recyclerView.setLayoutManager(gridLayoutManager);
        tc_recyclerView.setAdapter(tcAdapter);
        initPayDialog();
        return view;
    }

    private void initPayDialog() {
        // Inflated without a parent, so the root's own layout params are dropped and the window
        // size is set on the dialog below instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_way, null);
        View close_img = view.findViewById(R.id.close_img);
        combo_tv = view.findViewById(R.id.combo_tv);
        pay_amount_tv = view.findViewById(R.id.pay_amount_tv);
        time_force_tv = view.findViewById(R.id.time_force_tv);
        pay_btn = view.findViewById(R.id.pay_btn);

        View ali_cl = view.findViewById(R.id.ali_cl);
        ali_cb = view.findViewById(R.id.ali_cb);
        View wx_cl = view.findViewById(R.id.wx_cl);
        wx_cb = view.findViewById(R.id.wx_cb);

        close_img.setOnClickListener(v -> {
            mDialog.dismiss();
        });

        // The two payment rows act as a radio pair: tapping either row checks its own box and
        // clears the other.
        ali_cl.setOnClickListener(v -> {
            ali_cb.setChecked(true);
            wx_cb.setChecked(false);
        });

        wx_cl.setOnClickListener(v -> {
            ali_cb.setChecked(false);
            wx_cb.setChecked(true);
        });

        mDialog = MyDialog.getDialog(mContext, view);
        // The window is centered, full width and wrap-content tall, with the up_down_animation
        // style for entering and leaving.
        Window w = mDialog.getWindow();
        w.setGravity(Gravity.CENTER);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        w.setWindowAnimations(R.style.up_down_animation);
    }

    private void showPayDialog(SimInfoBean.CombosBean combosBean) {
        combo_tv.setText(combosBean.getComboName());
        // Concatenating with an empty string turns the price into a String for setText.
        pay_amount_tv.setText(combosBean.getOriginalPrice() + "");
        // The effective date comes from the bean as a whole, not from the chosen plan.
        time_force_tv.setText(simInfoBean.getNewComboEffectiveDate());

        // Skipping show while the dialog is already up keeps a second tap from reopening it.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
