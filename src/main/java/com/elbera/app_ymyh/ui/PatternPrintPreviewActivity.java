/*
 * Shows a two-page print preview of a pattern, taken from the launching intent's URLs, message and
 * shape, and lets the user share it. onCreate builds the pager adapter from the intent, sets the
 * pager's top padding by shape and links the circle indicator. It then fills the price, postage
 * and size rows and prepares share content for WEIXIN and WEIXIN_CIRCLE. PreviewPagerAdapter
 * copies the intent extras into an argument bundle for each page. PreviewFragment reads that
 * bundle in onViewCreated and loads its images with the injected display options, showing a
 * progress bar while loading.
 */
package com.elbera.app_ymyh.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.util.UIUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;

import javax.inject.Inject;

public class PatternPrintPreviewActivity extends BootstrapActivity
  implements View.OnClickListener
{

  @Bind(R.id.vpi_preview)
  protected CirclePageIndicator lpi;
  private PreviewPagerAdapter pagerAdapter;

  @Bind(R.id.vp_preview_pages)
  protected ViewPager vpPreview;
  /**
   * This field stays null until onCreate runs, and the share menu item uses it.
   */
  private UMSocialService shareService;

  /**
   * The menu is inflated only when the ALBUM_URL extra is empty, and its menu_del item is reused
   * as a share button with a share title and icon. The extra must be present, since isEmpty is
   * called on it directly.
   */
  public boolean onCreateOptionsMenu(Menu menu)
  {
    if (getIntent().getStringExtra("ALBUM_URL").isEmpty())
    {
      getMenuInflater().inflate(R.menu.ymyh_album_action, menu);
      MenuItem shareItem = menu.findItem(R.id.menu_del);
      shareItem.setTitle(R.string.label_share);
      shareItem.setIcon(R.drawable.ic_share);
      invalidateOptionsMenu();
    }
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Home finishes the activity and the reused menu_del item opens the share panel. Any other item
   * goes to the superclass, whose result is returned.
   */
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean handled = true;
    if (item.getItemId() == android.R.id.home)
      finish();
    else if (item.getItemId() == R.id.menu_del)
      this.shareService.openShare(this, false);
    else
      handled = super.onOptionsItemSelected(item);
    return handled;
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_print_preview);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setTitle(getResources().getString(R.string.title_pattern_print_preview));
    // The adapter reads its URLs and message from this intent once, when it is built.
    this.pagerAdapter = new PreviewPagerAdapter(this, getSupportFragmentManager(), getIntent());
    this.vpPreview.setAdapter(this.pagerAdapter);
    // A missing extra defaults to 0, which selects the first size string and the smaller padding.
    int shape = getIntent().getIntExtra("print_pattern_shape", 0);
    // This is 10dp in pixels. At density 2, padding is 20, so shape 1 gets a 140px top padding and other
    // shapes get 60px.
    int padding = UIUtils.dpToPx(10.0F, this);
    // Shape 1 needs more space above the pages than the other shapes
    if (shape == 1)
      this.vpPreview.setPadding(0, padding * 7, 0, 0);
    else
      this.vpPreview.setPadding(0, padding * 3, 0, 0);
    // The indicator reads its pages from the pager, so the adapter must be set on the pager first.
    this.lpi.setViewPager(this.vpPreview);
    this.lpi.setCurrentItem(0);
    // The shape must be 0, 1 or 2, because it indexes the three sizes below.
    View priceView = findViewById(R.id.price_container);
    // Each container is a row with a left label and a right value. Price and postage come from
    // string resources, and only the size row depends on the shape.
    View postView = findViewById(R.id.post_container);
    View sizeView = findViewById(R.id.size_container);
    String[] sizes = { "120mm x 120mm x 3mm", "152mm x 94mm x 3mm", "94mm x 152mm x 3mm" };
    ((TextView)priceView.findViewById(R.id.tv_left)).setText(R.string.label_article_unit_price);
    ((TextView)priceView.findViewById(R.id.tv_right)).setText(R.string.label_article_unit_price_value);
    ((TextView)postView.findViewById(R.id.tv_left)).setText(R.string.label_post_price);
    ((TextView)postView.findViewById(R.id.tv_right)).setText(R.string.label_post_price_value);
    ((TextView)sizeView.findViewById(R.id.tv_left)).setText(R.string.label_size);
    ((TextView)sizeView.findViewById(R.id.tv_right)).setText(sizes[shape]);
    // The service is limited to the two WEIXIN platforms, and these are the ones the share menu
    // item offers.
    this.shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
    this.shareService.getConfig().setPlatforms(new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE });
    // Share the album image, or the first pattern when there is no album
    String imageUrl = getIntent().getStringExtra("ALBUM_URL");
    if (imageUrl.isEmpty())
      imageUrl = getIntent().getStringExtra("PATTERN_A_URL");
    // Both content objects below use this one image, so each platform shares the same picture.
    UMImage shareImage = new UMImage(this, imageUrl);
    WeiXinShareContent weiXinContent = new WeiXinShareContent();
    weiXinContent.setShareContent(getString(R.string.msg_share_says));
    weiXinContent.setTitle(getString(R.string.msg_share_title));
    weiXinContent.setShareImage(shareImage);
    // Each platform's content is registered on the service separately.
    this.shareService.setShareMedia(weiXinContent);
    CircleShareContent circleContent = new CircleShareContent();
    circleContent.setShareContent(getString(R.string.msg_share_says));
    circleContent.setTitle(getString(R.string.msg_share_says));
    circleContent.setShareImage(shareImage);
    this.shareService.setShareMedia(circleContent);
  }

  protected void onDestroy()
  {
    super.onDestroy();
  }

  public void onClick(View view)
  {
  }

  /**
   * One preview page, built from an argument bundle that PreviewPagerAdapter.getItem fills. Its
   * displayOptions field is filled by the generated inject adapter.
   */
  public static class PreviewFragment extends Fragment
  {

    @Inject
    DisplayImageOptions displayOptions;
    // Shows the progress bar next to the image while it is loading
    private com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener loadingListener = new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener()
    {
      // Failure hides the bar as well, so it does not stay visible. Every callback expects the
      // image view's parent to be a ViewGroup containing pb_loading.
      public final void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason)
      {
        ((ViewGroup)view.getParent()).findViewById(R.id.pb_loading).setVisibility(View.GONE);
      }

      public final void onLoadingStarted(String imageUri, View view)
      {
        ((ViewGroup)view.getParent()).findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);
      }

      public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
      {
        ((ViewGroup)view.getParent()).findViewById(R.id.pb_loading).setVisibility(View.GONE);
      }
    };

    public final void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
      return inflater.inflate(R.layout.print_preview_item, null);
    }

    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
      super.onViewCreated(view, savedInstanceState);
      // albumUrl and message must be in the arguments, since isEmpty is called on them, and
      // getItem puts both for pages 0 and 1. getInt returns 0 when the shape key is missing, as on
      // page 0.
      String albumUrl = getArguments().getString("ALBUM_URL");
      String patternUrl = getArguments().getString("PATTERN_URL");
      String message = getArguments().getString("print_user_message");
      int shape = getArguments().getInt("print_pattern_shape");
      ImageView albumView = (ImageView)view.findViewById(R.id.iv_album);
      ImageView patternView = (ImageView)view.findViewById(R.id.iv_pattern);
      TextView messageView = (TextView)view.findViewById(R.id.tv_mesg);
      if (albumUrl.isEmpty())
      {
        albumView.setVisibility(View.GONE);
      }
      else
      {
        // A leading slash means a local file, anything else is loaded by the image loader
        if (albumUrl.charAt(0) == '/')
          albumView.setImageURI(Uri.fromFile(new File(albumUrl)));
        else
          ImageLoader.getInstance().displayImage(albumUrl, albumView, this.displayOptions, this.loadingListener);
        // A local file is set directly without the image loader, so the loading listener never
        // shows or hides the bar for it.
        albumView.setVisibility(View.VISIBLE);
      }
      if (message.isEmpty())
      {
        messageView.setVisibility(View.GONE);
      }
      else
      {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
        // Only shape 2 narrows the message. At density 2, 80dp gives 160px of padding on each
        // side.
        if (shape == 2)
        {
          int padding = UIUtils.dpToPx(80.0F, getActivity());
          messageView.setPadding(padding, 0, padding, 0);
        }
      }
      // The pattern image always goes through the image loader, even on a page without an album.
      ImageLoader.getInstance().displayImage(patternUrl, patternView, this.displayOptions, this.loadingListener);
    }
  }

  /**
   * Inner adapter with two fixed pages that builds a new PreviewFragment and argument bundle for
   * each page it is asked for.
   */
  public class PreviewPagerAdapter extends FragmentPagerAdapter
    implements com.viewpagerindicator.IconPagerAdapter
  {
    private Context context;
    private Intent intent;
    private String patternAUrl;
    private String patternBUrl;
    private String albumUrl;
    private String userMessage;

    /**
     * Only the three-argument constructor sets the intent and the four strings that getItem reads.
     */
    public PreviewPagerAdapter(Activity activity, FragmentManager fragmentManager)
    {
      super(fragmentManager);
      this.context = activity;
    }

    public PreviewPagerAdapter(Activity activity, FragmentManager fragmentManager, Intent intent)
    {
      this(activity, fragmentManager);
      this.intent = intent;
      this.context = activity;
      // The values are copied once, but the shape is read from the intent again each time page 1
      // is built.
      this.patternAUrl = this.intent.getStringExtra("PATTERN_A_URL");
      this.patternBUrl = this.intent.getStringExtra("PATTERN_B_URL");
      this.albumUrl = this.intent.getStringExtra("ALBUM_URL");
      this.userMessage = this.intent.getStringExtra("print_user_message");
    }

    /**
     * Every page returns 0 as its icon resource.
     */
    public final int getIconResId(int position)
    {
      return 0;
    }

    /**
     * The count is two, matching the two positions that getItem handles.
     */
    public int getCount()
    {
      return 2;
    }

    public final Fragment getItem(int position)
    {
      PreviewFragment fragment = new PreviewFragment();
      Bundle arguments = new Bundle();
      // Page 0 shows the album with pattern A, page 1 pattern B with the user's message
      if (position == 0)
      {
        arguments.putString("ALBUM_URL", this.albumUrl);
        arguments.putString("PATTERN_URL", this.patternAUrl);
        arguments.putString("print_user_message", "");
      }
      else if (position == 1)
      {
        arguments.putString("ALBUM_URL", "");
        arguments.putString("PATTERN_URL", this.patternBUrl);
        arguments.putString("print_user_message", this.userMessage);
        // Only page 1 gets the shape, so page 0's fragment reads 0 and never gets the extra
        // message padding.
        arguments.putInt("print_pattern_shape", this.intent.getIntExtra("print_pattern_shape", 0));
      }
      fragment.setArguments(arguments);
      return fragment;
    }
  }
}
