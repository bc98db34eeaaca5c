/*
 * Shows the account-change screen of the account menu. It has a title, a description chosen by
 * login type, a terms and privacy link, and one button per membership type. Back, close and
 * account buttons all share one swallow-click listener. Close goes to closeButtonClickListener and
 * everything else goes to buttonClickListener, so both must be set before the first click.
 * setMembershipList builds the buttons, each tagged with its integer type, and drawLinear then
 * adds them to the icon layout. The view fields read by setAccountDescription are looked up in
 * initView.
 */
package kr.co.callalin.toy.android.ui.auth.accountmenu.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalin.core.toylog.ToyLog;
import com.callalin.npaccount.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.mdev.android.view.NXPLinearLayout;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.android.ui.auth.accountmenu.interfaces.NXPAccountMenuOnClickListener;
import kr.co.callalin.toy.android.ui.auth.util.NPLoginUIUtil;
import kr.co.callalin.toy.android.ui.auth.view.NXPTermsPrivacyPolicyView;
import kr.co.callalin.toy.android.ui.common.NPScrollView;

public class NXPAccountMenuChangeView extends NXPLinearLayout implements NXPAccountMenuOnClickListener {

    private View.OnClickListener buttonClickListener;
    private View.OnClickListener closeButtonClickListener;
    private List<Button> accountButtonList = new ArrayList<Button>();
    private ImageView loginTitleImageView;
    private TextView accountMenuLinkAccountDesc;

    /**
     * Neither target listener is null-checked, so both setters must be called before any click.
     */
    private NXClickListener onSwallowClickListener = new NXClickListener(){
        @Override
        protected void onSwallowClick(View view) {

            int viewId = view.getId();
            if(viewId == R.id.closeBtn){
                closeButtonClickListener.onClick(view);
            }else{
                // Back and account buttons both land here. The receiver can tell them apart by
                // view id, or by the Integer type stored as the tag on account buttons.
                buttonClickListener.onClick(view);
            }
        }
    };

    public NXPAccountMenuChangeView(Context context) {
        super(context);
    }

    public NXPAccountMenuChangeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        // Cached for setTitleImageVisibility and setAccountDescription. The back and close lookups
        // below are null-checked because a layout may omit them.
        loginTitleImageView = findViewById(R.id.account_menu_selector_title_image);
        accountMenuLinkAccountDesc = findViewById(R.id.account_menu_link_account_desc);

        View backButton = findViewById(R.id.backBtn);
        if(backButton != null) {
            backButton.setOnClickListener(onSwallowClickListener);
        }

        View closeButton = findViewById(R.id.closeBtn);
        if(closeButton != null) {
            closeButton.setOnClickListener(onSwallowClickListener);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Overrides the View method to store the handler for child buttons only; the layout itself
        // gets no click handling.
        this.buttonClickListener = listener;
    }


    @Override
    public void setCloseButtonClickListener(View.OnClickListener listener){
        this.closeButtonClickListener = listener;
    }

    public void setAccountDescription(int loginType) {
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(getContext());

        TextView titleView = findViewById(R.id.title);
        if(titleView != null) {
            titleView.setText(localeManager.getString(R.string.npres_account_menu_title));
        }

        // Guest logins get their own link description. Game Center and every other type share the
        // common text.
        String desc = "";
        if(loginType == NPAccount.LoginTypeGameCenter){
            desc = localeManager.getString(R.string.npres_account_menu_link_account_common);
        }else if(loginType == NPAccount.LoginTypeGuest){
            desc = localeManager.getString(R.string.npres_account_menu_link_account_guest);
        }else {
            desc = localeManager.getString(R.string.npres_account_menu_link_account_common);
        }

        // accountMenuLinkAccountDesc comes from initView and is not null-checked here.
        accountMenuLinkAccountDesc.setText(desc);
    }

    public void setTermsAndPrivacyPolicy(View.OnClickListener listener){
        NXPTermsPrivacyPolicyView termsPrivacyPolicyView = findViewById(R.id.termsPrivacyPolicyArea);
        TextView tvTermsAndPrivacyPolicyLink = termsPrivacyPolicyView.findViewById(R.id.tvTermsAndPrivacyPolicyLink);

        // Sets both plain and link text to black on the terms and privacy line before showing it.
        tvTermsAndPrivacyPolicyLink.setTextColor(	Color.BLACK );
        tvTermsAndPrivacyPolicyLink.setLinkTextColor(Color.BLACK);

        termsPrivacyPolicyView.setButtonClickListener(listener);
        termsPrivacyPolicyView.show();
    }

    /**
     * A null list leaves the current buttons untouched. Otherwise the button list is rebuilt from
     * the given membership types in order.
     */
    public void setMembershipList(List<Integer> membershipList) {
        ToyLog.d("setMembershipList :" + membershipList);
        if(membershipList == null){
            ToyLog.d("membershipList is null");
            return;
        }

        accountButtonList.clear();

        for(int i = 0 ; i < membershipList.size(); ++i){
            Button button = createAccountButton(membershipList.get(i));
            // Types with no selector resource are skipped. For example, [1, 99, 3] where 99 has no
            // selector yields two buttons.
            if(button != null){
                accountButtonList.add(button);
            }
        }

        drawLinear();
    }

    private Button createAccountButton(int type){
        LayoutInflater inflater = LayoutInflater.from(getContext());

        int selectorResourceId = NPLoginUIUtil.getLoginSelectorResourceId(type);
        // -1 from NPLoginUIUtil means this type has no background selector, so no button is made.
        if (selectorResourceId == -1) {
            return null;
        }

        Button button = (Button)inflater.inflate(R.layout.nxp_login_select_view_button,null);
        button.setBackgroundResource(selectorResourceId);

        // Clears the inflated layout's padding so the label sits directly on the selector
        // background.
        button.setPadding(0, 0, 0, 0);
        String buttonText = NPLoginUIUtil.getLoginButtonDisplayText(type);
        button.setText(buttonText);
        // The login type is kept as the tag so the shared click handler can report which
        // membership was chosen.
        button.setTag(type);
        button.setOnClickListener(onSwallowClickListener);

        return button;
    }

    private void drawLinear(){

        // Scrolling is switched on only with four or more buttons. With three or fewer the scroll
        // view keeps its default.
        if(accountButtonList.size() >= 4){
            NPScrollView scrollView = findViewById(R.id.account_menu_select_scrollview);
            scrollView.setScrollEnabled(true);
        }

        LinearLayout linearLayout = findViewById(R.id.account_menu_login_icon);
        for(int i = 0 ; i < accountButtonList.size(); ++i){
            Button button = accountButtonList.get(i);
            // Buttons are appended in list order to whatever the layout already holds.
            linearLayout.addView(button);
        }
    }

    public void setTitleImageVisibility(int visibility) {
        if(loginTitleImageView != null){
            loginTitleImageView.setVisibility(visibility);
        }
    }
}
