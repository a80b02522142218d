/*
 * Shows a step-by-step guide for turning on vendor permission and startup settings, and opens the
 * matching system screen when a step's button is tapped. loadData detects the ROM type and,
 * through SwitchMaps.brandMap, fills one of five vendor layouts or a generic four-step one;
 * onClick repeats the same lookup to pick each button's action. Several actions first read an
 * app-op state through AppOpsUtils, mapped by SwitchMaps.statusMap, and only show a toast when
 * that state is already allowed. The static helpers each try one system activity and return
 * whether it started, so callers can fall back to a toast with manual instructions.
 */
package com.iflytek.phoneshow.crop;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.h.a.e;
import com.iflytek.phoneshow.BaseActivity;
import com.iflytek.phoneshow.DrawableRes;
import com.iflytek.phoneshow.PageController;
import com.iflytek.phoneshow.PageId;
import com.iflytek.phoneshow.Strings;
import com.iflytek.phoneshow.utils.AppOpsUtils;
import com.iflytek.phoneshow.utils.PermissionUtils;
import com.iflytek.phoneshow.utils.RomDetector;

/**
 * romType is set in loadData and read again in onClick, so loadData has to run before any click is
 * handled: the field starts at 0, and brandMap[romType - 1] needs romType of at least 1.
 */
public class PermissionGuideActivity extends PageController implements View.OnClickListener {


    /**
     * Opens the guide in full-page mode, with the back and feedback buttons shown and the dismiss
     * button hidden.
     */
    public static void startPermissionGuide(Context context) {
             startPermissionGuide(context, true);
    }

    /**
     * Starts the guide through BaseActivity with the mode flag stored as an Intent extra; pass
     * false for the dialog-style layout whose only way out is the dismiss button.
     */
    public static void startPermissionGuide(Context context, boolean isActivityMode){
        Intent i = new Intent();
        // The key must match the one read in getLayoutId, where a missing extra is read back as
        // true.
        i.putExtra("extra_key_mode_is_activity",isActivityMode);
        BaseActivity.startWithIntent(context, i, PermissionGuideActivity.class);
    }


    /**
     * Detected ROM type as a 1-based constant; every brand switch indexes brandMap with romType -
     * 1.
     */
    int romType;

    @e(a = "rightBtn")
    private TextView addMV;

    @e(a = "backBtn")
    private ImageView backBtn;

    @e(a = "titleView")
    private TextView titleTextView;

    @e(a = "helpTitleTxv")
    private TextView contactTip;

    @e(a = "helpBtn1")
    private Button autoStartBtn;
    @e(a = "helpTipTxv1")
    private TextView autoStartTip;

    @e(a = "helpBtn2")
    private Button backKeepBtn;
    @e(a = "helpTipTxv2")
    private TextView backKeepTip;

    @e(a = "helpBtn3")
    private Button operationBtn;
    @e(a = "helpTipTxv3")
    private TextView operationTip;

    @e(a = "helpBtn4")
    private Button otherBtn;
    @e(a = "helpTipTxv4")
    private TextView otherTip;

    @e(a = "knowBtn")
    private Button knowBtn;

    @e(a = "feedbackBtn")
    private Button feedbackBtn;
    /**
     * Starts as true and is overwritten in getLayoutId from the Intent, again falling back to true
     * when the extra is absent.
     */
    private boolean isActivityMode = true;

    @Override
    protected final int getLayoutId() {
        // The flag is read here, so getLayoutId has to be called before bindViews, which branches
        // on it.
        isActivityMode = getIntent().getBooleanExtra("extra_key_mode_is_activity",true);
        return PageId.activity_permission_guide_dialog;
    }

    @Override
    protected final void bindViews(){
        // The shared title bar's right-hand button has no use on this page and is hidden.
        addMV.setVisibility(View.GONE);
        titleTextView.setText(Strings.permission_guide_title);
        backBtn.setOnClickListener(new BackClickListener(this));

        // Full-page mode leaves through the back button and offers feedback; dialog mode hides
        // both and leaves through knowBtn, whose click calls finishPage.
        if(isActivityMode){
            knowBtn.setVisibility(View.GONE);
            backBtn.setVisibility(View.VISIBLE);
            feedbackBtn.setVisibility(View.VISIBLE);
        }else {
            knowBtn.setVisibility(View.VISIBLE);
            backBtn.setVisibility(View.GONE);
            feedbackBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void loadData(){
        // Kept in the field so onClick picks the same brand branch the texts here were built for.
        romType = RomDetector.detectRomType();
        // Example: if RomDetector returns TYPE_MEIZU, brandMap holds 6, which has no case here, so
        // the generic default layout is used; TYPE_SHARP (7) and any type with no entry (0) end up
        // in the default as well.
        switch (SwitchMaps.brandMap[romType - 1]) {

            // Two steps: the first two rows are filled and the third and fourth rows are hidden.
            case 1: {//华为

                contactTip.setText(Strings.guide_title_two_steps);
                autoStartBtn.setText(Strings.hw_openAutoTip);

                // The format gets an HTML img tag whose src is a drawable id from DrawableRes,
                // plus the app name; Html.fromHtml passes each img src to the ImageGetter, which
                // is built with the target view's text size.
                String localhwTip = getContext().getString(Strings.hw_open,
                        "<img src='" + DrawableRes.huawei_icon + "'/>",
                        getContext().getString(Strings.app_name));
                autoStartTip.setText(Html.fromHtml(localhwTip, createImageGetter(autoStartTip.getTextSize()), null));
                backKeepBtn.setText(getContext().getString(Strings.hw_home_manage,
                        getContext().getString(Strings.app_name)));

                String localhwTip2 = getContext().getString(Strings.hw_hw_beijing_tip,
                        "<img src='" + DrawableRes.huawei_icon + "'/>",
                        getContext().getString(Strings.app_name));
                backKeepTip.setText(Html.fromHtml(localhwTip2, createImageGetter(backKeepTip.getTextSize()), null));

                //隐藏以后布局
                operationBtn.setVisibility(View.GONE);
                operationTip.setVisibility(View.GONE);
                otherBtn.setVisibility(View.GONE);
                otherTip.setVisibility(View.GONE);
                break;
            }
            // Three steps, so only the fourth row is hidden; the second tip's format takes the app
            // name twice.
            case 2: {//OPPO

                contactTip.setText(Strings.guide_title_three_steps);

                autoStartBtn.setText(Strings.oppo_tile);
                String oppoTip = getContext().getString(Strings.oppo_tips,
                        "<img src='" + DrawableRes.oppo_icon + "'/>",
                        getContext().getString(Strings.app_name));
                autoStartTip.setText(Html.fromHtml(oppoTip, createImageGetter(autoStartTip.getTextSize()), null));


                backKeepBtn.setText(getContext().getString(Strings.oppo_authorityTitle,
                        getContext().getString(Strings.app_name)));
                String oppoTip2 = getContext().getString(Strings.oppo_per_tips,
                        "<img src='" + DrawableRes.oppo_icon + "'/>",
                        getContext().getString(Strings.app_name),
                        getContext().getString(Strings.app_name)
                );
                backKeepTip.setText(Html.fromHtml(oppoTip2, createImageGetter(backKeepTip.getTextSize()), null));


                operationBtn.setText(Strings.oppo_tile2);
                String oppoTip3 = getContext().getString(Strings.oppo_tips2,
                        "<img src='" + DrawableRes.oppo_icon + "'/>",
                        getContext().getString(Strings.app_name));
                operationTip.setText(Html.fromHtml(oppoTip3, createImageGetter(operationTip.getTextSize()), null));


                otherBtn.setVisibility(View.GONE);
                otherTip.setVisibility(View.GONE);
                break;
            }
            // Two steps like case 1, except that the first button's label is itself formatted with
            // the app name.
            case 3: {//vivo

                contactTip.setText(Strings.guide_title_two_steps);
                autoStartBtn.setText(getContext().getString(Strings.contacts_5x_startTip,
                        getContext().getString(Strings.app_name)));

                String vivoTip = getContext().getString(Strings.contacts_5x_tip,
                        "<img src='" + DrawableRes.vivo_icon + "'/>",
                        getContext().getString(Strings.app_name)
                );
                autoStartTip.setText(Html.fromHtml(vivoTip, createImageGetter(autoStartTip.getTextSize()), null));

                backKeepBtn.setText(Strings.contacts_5x_permissionTip);

                String vivoTip2 = getContext().getString(Strings.contacts_5x_perTip,
                        "<img src='" + DrawableRes.vivo_icon + "'/>",
                        getContext().getString(Strings.app_name)
                );
                backKeepTip.setText(Html.fromHtml(vivoTip2, createImageGetter(backKeepTip.getTextSize()), null));


                //隐藏以后布局
                operationBtn.setVisibility(View.GONE);
                operationTip.setVisibility(View.GONE);
                otherBtn.setVisibility(View.GONE);
                otherTip.setVisibility(View.GONE);
                break;
            }
            // Three steps whose tips carry no inline icon, yet they still go through Html.fromHtml
            // so any markup inside the strings is rendered.
            case 4: {//小米
                contactTip.setText(Strings.guide_title_three_steps);
                autoStartBtn.setText(Strings.openAutoStart);
                String xmTip = getContext().getString(Strings.settingsTip);
                autoStartTip.setText(Html.fromHtml(xmTip, createImageGetter(autoStartTip.getTextSize()), null));

                backKeepBtn.setText(Strings.setForcedFlip);
                String xmTip2 = getContext().getString(Strings.settingsTip1);
                backKeepTip.setText(Html.fromHtml(xmTip2, createImageGetter(backKeepTip.getTextSize()), null));

                operationBtn.setText(Strings.modalBox);
                String xmTip3 = getContext().getString(Strings.settingsTip2, getContext().getString(Strings.app_name));
                operationTip.setText(Html.fromHtml(xmTip3, createImageGetter(operationTip.getTextSize()), null));

                otherBtn.setVisibility(View.GONE);
                otherTip.setVisibility(View.GONE);
                break;
            }
            // Three steps with no inline icons; the third tip's format takes the app name twice.
            case 5: {//锤子

                contactTip.setText(Strings.guide_title_three_steps);
                autoStartBtn.setText(getContext().getString(Strings.smt_open_tips));

                String smtTip = getContext().getString(Strings.smt_tips1, getContext().getString(Strings.app_name));
                autoStartTip.setText(Html.fromHtml(smtTip, createImageGetter(autoStartTip.getTextSize()), null));

                backKeepBtn.setText(Strings.smt_smartisanos_title);
                String smtTip2 = getContext().getString(Strings.smt_tips2);
                backKeepTip.setText(Html.fromHtml(smtTip2, createImageGetter(backKeepTip.getTextSize()), null));

                operationBtn.setText(Strings.smt_smartisanos_title2);
                String smtTip3 = getContext().getString(Strings.smt_tips3,
                        getContext().getString(Strings.app_name),
                        getContext().getString(Strings.app_name));
                operationTip.setText(Html.fromHtml(smtTip3, createImageGetter(operationTip.getTextSize()), null));

                otherBtn.setVisibility(View.GONE);
                otherTip.setVisibility(View.GONE);
                break;
            }
            // Any other brand, including mapped types 6 and 7 and unmapped ones: a generic
            // four-step guide in which every row stays visible.
            default:
                contactTip.setText(Strings.contacts_guideTitle);
                autoStartBtn.setText(Strings.contacts_guideTip1);
                // Clears any compound drawables on the first three buttons so the generic labels
                // show as plain text; otherBtn is left as its layout defines it.
                autoStartBtn.setCompoundDrawables(null, null, null, null);

                autoStartTip.setText(Html.fromHtml(
                        getContext().getString(Strings.contacts_guideTip1Text, getContext().getString(Strings.app_name)),
                        createImageGetter(autoStartTip.getTextSize()), null));

                backKeepBtn.setText(Strings.contacts_guideTip2);
                backKeepBtn.setCompoundDrawables(null, null, null, null);

                backKeepTip.setText(Html.fromHtml(
                        getContext().getString(Strings.contacts_guideTip2Text),
                        createImageGetter(backKeepTip.getTextSize()), null));

                operationBtn.setText(getContext().getString(Strings.contacts_guideTip3, getContext().getString(Strings.app_name)));
                operationBtn.setCompoundDrawables(null, null, null, null);

                operationTip.setText(Html.fromHtml(
                        getContext().getString(Strings.contacts_guideTip3Text),
                        createImageGetter(operationTip.getTextSize()), null));

                otherBtn.setText(Strings.contacts_guideTip4);

                otherTip.setText(Html.fromHtml(
                        getContext().getString(Strings.contacts_guideTip4Text),
                        createImageGetter(otherTip.getTextSize()), null));

                break;

        }

    }

    @Override
    protected final void bindListeners(){
        // One listener serves all six buttons and onClick tells them apart by view id; backBtn has
        // its own listener, set in bindViews.
        autoStartBtn.setOnClickListener(this);
        backKeepBtn.setOnClickListener(this);
        operationBtn.setOnClickListener(this);
        otherBtn.setOnClickListener(this);
        knowBtn.setOnClickListener(this);
        feedbackBtn.setOnClickListener(this);
    }

    /**
     * Each TextView gets its own getter, so inline icons are built against that view's text size.
     */
    private Html.ImageGetter createImageGetter(float textSize) {
        return new DrawableImageGetter(this, textSize);
    }


    @Override
    public void onClick(View v) {
        // The checks run in a fixed order and each matching branch returns, so one click triggers
        // at most one action; feedback and dismiss behave the same for every brand.
        if(feedbackBtn.getId() == v.getId()){
            WebViewActivity.start(getContext(), "http://f.sojump.cn/jq/7030908.aspx","意见反馈");
            return;
        }

        if(knowBtn.getId() == v.getId()){
            finishPage();
            return;
        }

        // First step: brands 1, 2, 4 and 5 query the state first and only show a toast when it is
        // already allowed, case 3 goes straight to its security app, and in the generic layout
        // this button does nothing.
        if (autoStartBtn.getId() == v.getId()) {
            switch (SwitchMaps.brandMap[romType - 1]) {
                case 1: {//华为
                    // statusMap turns the app-op result into 1 (allowed), 2 (not determined) or 3
                    // (denied); the result must lie between 1 and PermissionState.values().length
                    // for the lookup to stay in range.
                    int state = queryAutoStartState();
                    switch (SwitchMaps.statusMap[state - 1]) {
                        case 1:
                            Toast.makeText(getContext(), Strings.contacts_alreadyOpen, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            // getLaunchIntentForPackage returns null when the package has no
                            // launchable activity; the resolvability check then decides between
                            // opening it and showing manual instructions.
                            Intent intent = getContext().getPackageManager().getLaunchIntentForPackage("com.huawei.systemmanager");
                            if (PermissionUtils.isIntentResolvable(getContext(), intent)) {
                                getContext().startActivity(intent);
                            } else {
                                Toast.makeText(getContext(), Strings.contacts_open_hint, Toast.LENGTH_LONG).show();
                            }
                            break;
                    }
                    break;
                }
                case 2: {//OPPO
                    int state = queryAutoStartState();
                    switch (SwitchMaps.statusMap[state - 1]) {
                        case 1:
                            Toast.makeText(getContext(), Strings.contacts_alreadyOpen, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            if (!openOppoSafe(getContext())) {
                                Toast.makeText(getContext(), Strings.contacts_oppo_hint, Toast.LENGTH_LONG).show();
                            }
                            break;
                    }
                    break;
                }
                case 3://vivo
                    if (!openIqooSecurity(getContext())) {
                        Toast.makeText(getContext(), Strings.contacts_vivo_hint, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 4: {//小米
                    int state = queryAutoStartState();
                    switch (SwitchMaps.statusMap[state - 1]) {
                        case 1:
                            Toast.makeText(getContext(), Strings.contacts_alreadyOpen, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            // Unlike the other branches, a toast also follows a successful launch,
                            // carrying a hint for the screen just opened; a failed launch shows
                            // the manual-steps toast instead.
                            if (openMiuiPermissionEditor(getContext())) {
                                Toast.makeText(getContext(), Strings.contacts_xiaomi_hint, Toast.LENGTH_LONG).show();
                            } else {

                                Toast.makeText(getContext(), Strings.permission_guide_toast_open_manualy, Toast.LENGTH_LONG).show();
                            }
                            break;
                    }
                    break;
                }
                case 5: {//锤子
                    int state = queryAutoStartState();
                    switch (SwitchMaps.statusMap[state - 1]) {
                        case 1:
                            Toast.makeText(getContext(), Strings.contacts_alreadyOpen, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            if (!openSmartisanSecurity(getContext())) {
                                Toast.makeText(getContext(), Strings.contacts_smartisan_hint,
                                        Toast.LENGTH_LONG).show();
                            }
                            break;
                    }
                    break;
                }
                default:
                    break;
            }

            return;
        }

        // Second step: cases 1 to 3 open a vendor app without checking any state, while cases 4
        // and 5 read the background app-op and act by state; a state with no mapping (0) does
        // nothing.
        if (backKeepBtn.getId() == v.getId()) {
            switch (SwitchMaps.brandMap[romType - 1]) {
                case 1: {//华为
                    Intent intent = getContext().getPackageManager().getLaunchIntentForPackage("com.huawei.systemmanager");
                    if (PermissionUtils.isIntentResolvable(getContext(), intent)) {
                        getContext().startActivity(intent);
                    } else {
                        Toast.makeText(getContext(), Strings.contacts_open_hint, Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                case 2://OPPO
                    if (!openOppoSafe(getContext())) {
                        Toast.makeText(getContext(), Strings.contacts_oppo_hint, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 3://vivo
                    if (!openIqooSecurity(getContext())) {
                        Toast.makeText(getContext(), Strings.contacts_vivo_hint, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 4://小米
                {
                    int state = queryBackgroundState();
                    switch (SwitchMaps.statusMap[state - 1]) {
                        case 1:
                            Toast.makeText(getContext(), Strings.contacts_permission_hint, Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            // Not yet decided: PermissionUtils.probeContacts is called instead of
                            // opening a settings screen.
                            PermissionUtils.probeContacts(getContext());
                            break;
                        case 3:
                            if (openMiuiPermissionEditor(getContext())) {
                                Toast.makeText(getContext(), Strings.contacts_meizu_hint, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getContext(), Strings.permission_guide_toast_open_manualy, Toast.LENGTH_LONG).show();
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
                case 5://锤子
                {
                    int state = queryBackgroundState();
                    switch (SwitchMaps.statusMap[state - 1]) {
                        case 1:
                            Toast.makeText(getContext(), Strings.contacts_permission_hint, Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            PermissionUtils.probeContacts(getContext());
                            break;
                        // Denied on this brand: no screen is opened, and the toast, formatted with
                        // the app name, tells the user where to change it.
                        case 3:
                            Toast.makeText(getContext(), getContext().getString(Strings.contacts_safecenter_hint, getContext().getString(Strings.app_name)), Toast.LENGTH_LONG).show();
                            break;
                        default:
                            break;
                    }
                }
                break;
                default:
                    break;
            }

            return;
        }

        // Third step: only brands 2, 4 and 5 have an action; every other brand falls to default
        // and does nothing, including the generic layout where the button is visible.
        if (operationBtn.getId() == v.getId()) {
            switch (SwitchMaps.brandMap[romType - 1]) {
                case 2://OPPO
                    if (!openOppoSafe(getContext())) {
                        Toast.makeText(getContext(), Strings.contacts_oppo_hint, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 4://小米
                {
                    // Tries the explicit auto-start screen first, then the security center's
                    // launcher entry, and only then falls back to a manual-steps toast.
                    ComponentName componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                    Intent autoStartIntent = new Intent();
                    autoStartIntent.setComponent(componentName);
                    if (PermissionUtils.isIntentResolvable(getContext(), autoStartIntent)) {
                        getContext().startActivity(autoStartIntent);
                    } else {
                        Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage("com.miui.securitycenter");
                        if (PermissionUtils.isIntentResolvable(getContext(), launchIntent)) {
                            getContext().startActivity(launchIntent);
                        } else {
                            Toast.makeText(getContext(), Strings.permission_guide_toast_open_manualy, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
                case 5: {//锤子
                    if (!openSmartisanSecurity(getContext())) {
                        Toast.makeText(getContext(), Strings.contacts_smartisan_hint,
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
                default:
                    break;
            }

            return;
        }


        // Fourth step, visible only in the generic layout; it ignores the brand and follows the
        // background app-op state the same way as the second step does on brand 5.
        if (otherBtn.getId() == v.getId()) {
            int state = queryBackgroundState();
            switch (SwitchMaps.statusMap[state - 1]) {
                case 1:
                    Toast.makeText(getContext(), Strings.contacts_permission_hint, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    PermissionUtils.probeContacts(getContext());
                    break;
                case 3:
                    Toast.makeText(getContext(), getContext().getString(Strings.contacts_safecenter_hint, getContext().getString(Strings.app_name)), Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns true only if an activity was started. The target class and extra depend on the
     * detected version; on neither version the Intent carries only the action, and whether that
     * resolves decides the outcome.
     */
    private static boolean openMiuiPermissionEditor(Context context) {
        boolean started = false;
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        if (RomDetector.isMiuiV5()) {
            PackageInfo info = null;
            try {
                info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                // ignore
            }
            intent.setClassName("com.miui.securitycenter", "com.miui.securitycenter.permission.AppPermissionsEditor");
            // This version's editor is given the app's uid, while the newer one below is given the
            // package name.
            intent.putExtra("extra_package_uid", info.applicationInfo.uid);
        } else if (RomDetector.isMiuiV6()) {
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
        }
        if (PermissionUtils.isIntentResolvable(context, intent)) {
            context.startActivity(intent);
            started = true;
        }
        return started;
    }


    /**
     * Starts an explicit ACTION_MAIN component in the vendor's safe app and reports whether it was
     * started, so callers can show a vendor-specific hint on false.
     */
    private static boolean openOppoSafe(Context context) {
        boolean started = false;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.PermissionTopActivity");
        if (PermissionUtils.isIntentResolvable(context, intent)) {
            context.startActivity(intent);
            started = true;
        }
        return started;
    }

    /**
     * Launches the security center's default entry and returns false when that launch intent does
     * not resolve.
     */
    private static boolean openSmartisanSecurity(Context context) {
        boolean started = false;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.smartisanos.securitycenter");
         if( PermissionUtils.isIntentResolvable(context, intent)) {
             context.startActivity(intent);
             started = true;
         }
        return started;
    }

    /**
     * Launches the security app's default entry and returns false when that launch intent does not
     * resolve.
     */
    private static boolean openIqooSecurity(Context context) {
        boolean started = false;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
        if (PermissionUtils.isIntentResolvable(context, intent)) {
            context.startActivity(intent);
            started = true;
        }
        return started;
    }


    /**
     * Returns AppOpsUtils.checkOp for the op code below; callers use the result as a 1-based index
     * into statusMap.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private int queryAutoStartState() {
        return AppOpsUtils.checkOp(getContext(), 24);
    }


    /**
     * Same check with a different op code, used by the second step on brands 4 and 5 and by the
     * fourth step.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private int queryBackgroundState() {
        return AppOpsUtils.checkOp(getContext(), 4);
    }


}
