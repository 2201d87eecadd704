/*
 * Shows a full-screen dialog that the user cannot cancel, holding either a short splash or a paged
 * guide. onCreate reads a resource flag; onCreateView and onViewCreated then repeat the same test
 * on the stored "first_start_me" value and that flag, so the inflated layout and the setup done on
 * it match. The splash closes itself through a two-second timer, which onDestroyView cancels. The
 * guide closes through onClick, which the last guide page wires to its close button. Each
 * dismissal made while an activity is attached asks MainActivity to start authentication.
 */
package com.elbera.app_ymyh.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbera.app_ymyh.BootstrapApplication;
import com.elbera.app_ymyh.R;
import com.viewpagerindicator.CirclePageIndicator;

public class GuideDialog extends DialogFragment implements View.OnClickListener {

  private ViewPager viewPager;
  private CirclePageIndicator pageIndicator;
  private SharedPreferences prefs;

  private int showGuideFlag = 0;
  private CountDownTimer timer;

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // prefs is filled on the first view creation and reused by onViewCreated, which reads it
    // without a null check.
    if (prefs == null) {
      prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }
    View view;

    // Splash only when the guide was already shown and it is not the case that both the
    // application and the resource flag ask for the guide. For example, stored 1 with flag 0 gives
    // the splash, while a missing key reads -1 and always gives the guide.
    if (prefs.getInt("first_start_me", -1) == 1 && !(BootstrapApplication.getInstance().shouldShowGuide() && showGuideFlag == 1)) {
      view = inflater.inflate(R.layout.activity_splash_screen, container);
    } else {
      view = inflater.inflate(R.layout.activity_guide, container);
    }
    return view;
  }

  @Override
  public final void onViewCreated(final View view, Bundle savedInstanceState) {
    // Must stay identical to the test in onCreateView, or the guide branch would look up pager
    // views that the splash layout lacks.
    if (prefs.getInt("first_start_me", -1) == 1 && !(BootstrapApplication.getInstance().shouldShowGuide() && showGuideFlag == 1)) {
      // Runs for 2000 ms in total; nothing is done on the 1000 ms ticks.
      timer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
          // The splash may end while the app is in the background, after the state was saved.
          dismissAllowingStateLoss();
        }
      }.start();

    } else {
      viewPager = (ViewPager) view.findViewById(R.id.vp_guide);
      pageIndicator = (CirclePageIndicator) view.findViewById(R.id.vpi_guide);
      viewPager.setAdapter(new GuideFragmentAdapter(getChildFragmentManager()));
      viewPager.setOffscreenPageLimit(1);
      pageIndicator.setViewPager(viewPager);
      viewPager.setCurrentItem(0);

      // Marking the guide as shown makes later starts take the splash branch unless both guide
      // conditions hold.
      prefs.edit().putInt("first_start_me", 1).apply();
      prefs.edit().putInt("current_version_code", 119).apply();
    }
  }

  @Override
  public void onDestroyView() {
    // A splash whose view goes (the activity is recreated) no longer dismisses itself.
    if (timer != null) {
      timer.cancel();
    }
    super.onDestroyView();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    setHasOptionsMenu(false);
    setCancelable(false);
    try {
      // Only the value 1 can force the guide; a missing resource falls back to 0.
      showGuideFlag = Integer.valueOf(getString(R.string.flag_show_guide));
    } catch (Resources.NotFoundException e) {
      showGuideFlag = 0;
    }
  }

  @Override
  public void onClick(View v) {
    // Reached from the close button on the last guide page.
    dismiss();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // A dialog closed with its recreated activity is dismissed later by the restored one.
    if (getActivity() != null)
      ((MainActivity) getActivity()).authenticateAsync();
  }
}
