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

/**
 * Shows two preview pages of a printed pattern, a size/price summary and a WeChat share panel.
 * Everything is read from the launching intent's extras.
 */
public class PatternPrintPreviewActivity extends BootstrapActivity
  implements View.OnClickListener
{

  @Bind(R.id.vpi_preview)
  protected CirclePageIndicator lpi;
  private PreviewPagerAdapter pagerAdapter;

  @Bind(R.id.vp_preview_pages)
  protected ViewPager vpPreview;
  private UMSocialService shareService;

  public boolean onCreateOptionsMenu(Menu paramMenu)
  {
    // ALBUM_URL must be present, because isEmpty() is called on it. With no album, the menu_del
    // item is reused as a share action.
    if (getIntent().getStringExtra("ALBUM_URL").isEmpty())
    {
      getMenuInflater().inflate(R.menu.ymyh_album_action, paramMenu);
      MenuItem localMenuItem = paramMenu.findItem(R.id.menu_del);
      localMenuItem.setTitle(R.string.label_share);
      localMenuItem.setIcon(R.drawable.ic_share);
      invalidateOptionsMenu();
    }
    return super.onCreateOptionsMenu(paramMenu);
  }

  /**
   * menu_del opens the share panel here. Whenever that item is shown it carries the share title
   * and icon, so the id no longer means delete.
   */
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    boolean bool = true;
    if (paramMenuItem.getItemId() == android.R.id.home)
      finish();
    else if (paramMenuItem.getItemId() == R.id.menu_del)
      this.shareService.openShare(this, false);
    else
      bool = super.onOptionsItemSelected(paramMenuItem);
    return bool;
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_print_preview);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setTitle(getResources().getString(R.string.title_pattern_print_preview));
    this.pagerAdapter = new PreviewPagerAdapter(this, getSupportFragmentManager(), getIntent());
    this.vpPreview.setAdapter(this.pagerAdapter);
    int i = getIntent().getIntExtra("print_pattern_shape", 0);
    // This is 10dp in pixels. At density 2, j is 20, so shape 1 gets a 140px top padding and other
    // shapes get 60px.
    int j = UIUtils.dipToPx(10.0F, this);
    // Shape 1 needs more space above the pages than the other shapes
    if (i == 1)
      this.vpPreview.setPadding(0, j * 7, 0, 0);
    else
      this.vpPreview.setPadding(0, j * 3, 0, 0);
    this.lpi.setViewPager(this.vpPreview);
    this.lpi.setCurrentItem(0);
    // This is the same extra as i. It must be 0, 1 or 2, because it indexes the three sizes below.
    int k = getIntent().getIntExtra("print_pattern_shape", 0);
    View localView1 = findViewById(R.id.price_container);
    View localView2 = findViewById(R.id.post_container);
    View localView3 = findViewById(R.id.size_container);
    // Ordered by shape: 0 is square, 1 is landscape and 2 is portrait, matching the millimetre
    // dimensions.
    String[] arrayOfString = { "120mm x 120mm x 3mm", "152mm x 94mm x 3mm", "94mm x 152mm x 3mm" };
    ((TextView)localView1.findViewById(R.id.tv_left)).setText(R.string.label_article_unit_price);
    ((TextView)localView1.findViewById(R.id.tv_right)).setText(R.string.label_article_unit_price_value);
    ((TextView)localView2.findViewById(R.id.tv_left)).setText(R.string.label_post_price);
    ((TextView)localView2.findViewById(R.id.tv_right)).setText(R.string.label_post_price_value);
    ((TextView)localView3.findViewById(R.id.tv_left)).setText(R.string.label_size);
    ((TextView)localView3.findViewById(R.id.tv_right)).setText(arrayOfString[k]);
    this.shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
    // Limits the share panel to the two WeChat targets whose content is set below.
    this.shareService.getConfig().setPlatforms(new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE });
    // Share the album image, or the first pattern when there is no album
    String str = getIntent().getStringExtra("ALBUM_URL");
    // Falls back to pattern A's URL, so at least one of the two extras must be non-empty for the
    // share image.
    if (str.isEmpty())
      str = getIntent().getStringExtra("PATTERN_A_URL");
    UMImage localUMImage = new UMImage(this, str);
    WeiXinShareContent localWeiXinShareContent = new WeiXinShareContent();
    localWeiXinShareContent.setShareContent(getString(R.string.msg_share_says));
    localWeiXinShareContent.setTitle(getString(R.string.msg_share_title));
    localWeiXinShareContent.setShareImage(localUMImage);
    this.shareService.setShareMedia(localWeiXinShareContent);
    CircleShareContent localCircleShareContent = new CircleShareContent();
    localCircleShareContent.setShareContent(getString(R.string.msg_share_says));
    localCircleShareContent.setTitle(getString(R.string.msg_share_says));
    localCircleShareContent.setShareImage(localUMImage);
    this.shareService.setShareMedia(localCircleShareContent);
  }

  protected void onDestroy()
  {
    super.onDestroy();
  }

  public void onClick(View paramView)
  {
  }

  /**
   * One preview page. Its arguments decide which of the album image, pattern image and message are
   * visible.
   */
  public static class PreviewFragment extends Fragment
  {

    @Inject
    DisplayImageOptions displayOptions;
    // Shows the progress bar next to the image while it is loading
    private com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener loadingListener = new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener()
    {
      public final void onLoadingFailed(String paramAnonymousString, View paramAnonymousView, com.nostra13.universalimageloader.core.assist.FailReason paramAnonymousFailReason)
      {
        ((ViewGroup)paramAnonymousView.getParent()).findViewById(R.id.pb_loading).setVisibility(8);
      }

      public final void onLoadingStarted(String paramAnonymousString, View paramAnonymousView)
      {
        ((ViewGroup)paramAnonymousView.getParent()).findViewById(R.id.pb_loading).setVisibility(0);
      }

      public final void onLoadingComplete(String paramAnonymousString, View paramAnonymousView, Bitmap paramAnonymousBitmap)
      {
        ((ViewGroup)paramAnonymousView.getParent()).findViewById(R.id.pb_loading).setVisibility(8);
      }
    };

    public final void onCreate(Bundle paramBundle)
    {
      super.onCreate(paramBundle);
    }

    public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
    {
      return paramLayoutInflater.inflate(R.layout.print_preview_item, null);
    }

    public final void onViewCreated(View paramView, Bundle paramBundle)
    {
      super.onViewCreated(paramView, paramBundle);
      String str1 = getArguments().getString("ALBUM_URL");
      String str2 = getArguments().getString("PATTERN_URL");
      String str3 = getArguments().getString("print_user_message");
      // Page 0's arguments carry no shape, so this reads 0 there and only page 1 can get the
      // shape-2 padding.
      int i = getArguments().getInt("print_pattern_shape");
      ImageView localImageView1 = (ImageView)paramView.findViewById(R.id.iv_album);
      ImageView localImageView2 = (ImageView)paramView.findViewById(R.id.iv_pattern);
      TextView localTextView = (TextView)paramView.findViewById(R.id.tv_mesg);
      // An empty album hides its image view. This also keeps charAt(0) below from running on an
      // empty string.
      if (str1.isEmpty())
      {
        localImageView1.setVisibility(8);
      }
      else
      {
        // A leading slash means a local file, anything else is loaded by the image loader
        if (str1.charAt(0) == '/')
          localImageView1.setImageURI(Uri.fromFile(new File(str1)));
        else
          ImageLoader.getInstance().displayImage(str1, localImageView1, this.displayOptions, this.loadingListener);
        localImageView1.setVisibility(0);
      }
      if (str3.isEmpty())
      {
        localTextView.setVisibility(8);
      }
      else
      {
        localTextView.setVisibility(0);
        localTextView.setText(str3);
        // For shape 2 the message is inset 80dp on each side.
        if (i == 2)
        {
          int j = UIUtils.dipToPx(80.0F, getActivity());
          localTextView.setPadding(j, 0, j, 0);
        }
      }
      ImageLoader.getInstance().displayImage(str2, localImageView2, this.displayOptions, this.loadingListener);
    }
  }

  /**
   * Supplies exactly two preview pages built from the intent's pattern, album and message extras.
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

    public PreviewPagerAdapter(Activity paramActivity, FragmentManager paramFragmentManager)
    {
      super(paramFragmentManager);
      this.context = paramActivity;
    }

    /**
     * Copies the extras once, so the pages show the values the intent had at creation.
     */
    public PreviewPagerAdapter(Activity paramActivity, FragmentManager paramFragmentManager, Intent paramIntent)
    {
      this(paramActivity, paramFragmentManager);
      this.intent = paramIntent;
      this.context = paramActivity;
      this.patternAUrl = this.intent.getStringExtra("PATTERN_A_URL");
      this.patternBUrl = this.intent.getStringExtra("PATTERN_B_URL");
      this.albumUrl = this.intent.getStringExtra("ALBUM_URL");
      this.userMessage = this.intent.getStringExtra("print_user_message");
    }

    public final int getIconResId(int paramInt)
    {
      // 0 means no icon for any page.
      return 0;
    }

    public int getCount()
    {
      // Must stay 2: getItem fills arguments only for positions 0 and 1.
      return 2;
    }

    public final Fragment getItem(int paramInt)
    {
      PatternPrintPreviewActivity.PreviewFragment localPreviewFragment = new PatternPrintPreviewActivity.PreviewFragment();
      Bundle localBundle = new Bundle();
      // Page 0 shows the album with pattern A, page 1 pattern B with the user's message
      if (paramInt == 0)
      {
        localBundle.putString("ALBUM_URL", this.albumUrl);
        localBundle.putString("PATTERN_URL", this.patternAUrl);
        // An empty message hides the text view on this page.
        localBundle.putString("print_user_message", "");
      }
      else if (paramInt == 1)
      {
        // An empty album hides the album image on this page.
        localBundle.putString("ALBUM_URL", "");
        localBundle.putString("PATTERN_URL", this.patternBUrl);
        localBundle.putString("print_user_message", this.userMessage);
        // Only this page receives the shape, and with it the message padding.
        localBundle.putInt("print_pattern_shape", this.intent.getIntExtra("print_pattern_shape", 0));
      }
      localPreviewFragment.setArguments(localBundle);
      return localPreviewFragment;
    }
  }
}
