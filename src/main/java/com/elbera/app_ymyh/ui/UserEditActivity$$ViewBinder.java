/*
 * Connects UserEditActivity to its inflated layout. bind looks up each view by id, stores seven of
 * them in the activity's fields and attaches click listeners that call the activity's handlers;
 * unbind clears those fields again. Six views get listeners, and the ID row and the quit row are
 * only listened to, never stored.
 */
package com.elbera.app_ymyh.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbera.app_ymyh.R;

public class UserEditActivity$$ViewBinder<T extends UserEditActivity> implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    // Reused for every lookup; it always holds the view just found, so the cast and listener that
    // follow apply to that view.
    View view;
    // findRequiredView fails with this description text if the id is missing, so every id here
    // must exist in the target's layout.
    view = finder.findRequiredView(source, R.id.rl_avatar, "field 'avatarLayout' and method 'changeAvatar'");
    target.avatarLayout = finder.castView(view, R.id.rl_avatar, "field 'avatarLayout'");
    // The debouncing listener ignores a click that arrives too soon after one already handled, so
    // a quick double tap opens one dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.changeAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.ib_avatar, "field 'avatarImageView'");
    target.avatarImageView = finder.castView(view, R.id.ib_avatar, "field 'avatarImageView'");
    view = finder.findRequiredView(source, R.id.rl_name, "field 'nameLayout' and method 'changeUserName'");
    target.nameLayout = finder.castView(view, R.id.rl_name, "field 'nameLayout'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.changeUserName();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.tv_name, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.rl_sex, "field 'sexLayout' and method 'changeSex'");
    target.sexLayout = finder.castView(view, R.id.rl_sex, "field 'sexLayout'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.changeSex();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'sexTextView'");
    target.sexTextView = finder.castView(view, R.id.tv_sex, "field 'sexTextView'");
    view = finder.findRequiredView(source, R.id.rl_password, "field 'passwordLayout' and method 'editPasswordAction'");
    target.passwordLayout = finder.castView(view, R.id.rl_password, "field 'passwordLayout'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.editPasswordAction();
      }
    });
    // No field holds this row; only its click is wired.
    view = finder.findRequiredView(source, R.id.rl_ymyh_id, "method 'copyUserId'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.copyUserId();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_quit, "method 'quitLogin'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.quitLogin();
      }
    });
  }

  /**
   * Clears only the seven view fields. The listeners set in bind stay on their views, and the two
   * rows that have no field are left untouched.
   */
  @Override
  public void unbind(T target)
  {
    target.avatarLayout = null;
    target.avatarImageView = null;
    target.nameLayout = null;
    target.nameTextView = null;
    target.sexLayout = null;
    target.sexTextView = null;
    target.passwordLayout = null;
  }
}
