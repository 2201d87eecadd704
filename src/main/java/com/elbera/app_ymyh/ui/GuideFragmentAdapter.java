/*
 * Supplies the guide pager with one page fragment per image in imageResIds, all built in the
 * constructor and returned by position. Each GuideFragment shows its image; the page whose image
 * is the last one in the array also shows a close button. That button's clicks go to the parent
 * fragment cast to GuideDialog, so the pages must live in that dialog's child fragment manager.
 * The image id survives recreation through the saved-state bundle. setCount can lower the number
 * of pages the pager reports.
 */
package com.elbera.app_ymyh.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elbera.app_ymyh.R;

public class GuideFragmentAdapter extends FragmentPagerAdapter implements com.viewpagerindicator.IconPagerAdapter {
  
  /**
   * Page order follows this array, and its last entry decides which page gets the close button.
   */
  protected static final int[] imageResIds = new int[] {
    R.drawable.ymyh_guide_2,
    R.drawable.ymyh_guide_3,
    R.drawable.ymyh_guide_4,
    R.drawable.ymyh_guide_5,
  };
  public static final int lastImageResId = imageResIds[imageResIds.length - 1];

  /**
   * Built once, so getItem returns the same instance for a position every time.
   */
  private GuideFragment[] fragments;
  private int count;

  public GuideFragmentAdapter(FragmentManager fm) {
    super(fm);
    // The pager starts with every image as a page.
    count = imageResIds.length;
    fragments = new GuideFragment[imageResIds.length];
    fragments[0] = GuideFragment.newInstance(imageResIds[0]);
    fragments[1] = GuideFragment.newInstance(imageResIds[1]);
    fragments[2] = GuideFragment.newInstance(imageResIds[2]);
    fragments[3] = GuideFragment.newInstance(imageResIds[3]);
  }

  @Override
  public int getCount() {
    return count;
  }

  @Override
  public final Fragment getItem(int position) {
    return fragments[position];
  }

  @Override
  public final int getIconResId(int position) {
    // The modulo keeps the index inside the array, e.g. position 5 with 4 images maps to index 1.
    return imageResIds[position % imageResIds.length];
  }

  public void setCount(int count) {
    // Only counts from 1 to the number of images are accepted. Other values are ignored and no
    // change is signalled.
    if (count > 0 && count <= imageResIds.length) {
      this.count = count;
      notifyDataSetChanged();
    }
  }

  /**
   * Guide Fragment
   */
  public static final class GuideFragment extends Fragment {
    private static final String IMG = "GuideFragment:IMG";
    private ImageView imageView;
    /**
     * Stays -1 until newInstance or restored state sets it.
     */
    private int imageResId = -1;

    public static GuideFragment newInstance(int imageResId) {
      GuideFragment fragment = new GuideFragment();
      // Set on a field rather than in fragment arguments, so a fragment the system recreates gets
      // its image only from the bundle written in onSaveInstanceState.
      fragment.imageResId = imageResId;
      return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (savedInstanceState != null && savedInstanceState.containsKey(IMG)) {
        imageResId = savedInstanceState.getInt(IMG);
      }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflated with no parent; the pager attaches the returned view itself.
      View view = inflater.inflate(R.layout.activity_guide_item, null);
      imageView = (ImageView) view.findViewById(R.id.iv_guide);
      imageView.setImageResource(imageResId);
      // The test compares resource ids, so only the page showing the final image gets a visible,
      // clickable close button.
      if (imageResId == lastImageResId) {
        view.findViewById(R.id.btn_guide_close).setVisibility(View.VISIBLE);
        // The cast needs the parent fragment to be a GuideDialog.
        view.findViewById(R.id.btn_guide_close).setOnClickListener((GuideDialog) getParentFragment());
      }
      return view;
    }

    @Override
    public final void onDestroyView() {
      super.onDestroyView();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Saved under IMG so that onCreate can read it back.
      outState.putInt(IMG, imageResId);
    }
  }
}
