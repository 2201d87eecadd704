package com.elbera.app_ymyh.ui;

import android.accounts.AccountsException;
import android.widget.TextView;

import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.util.SafeAsyncTask;
import com.github.kevinsawicki.wishlist.Toaster;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

import retrofit.converter.ConversionException;

class UserEditActivity$1 extends SafeAsyncTask
{
	final UserEditActivity activity;

	UserEditActivity$1(UserEditActivity activity)
{
	this.activity = activity;
}

protected final void onSuccess(Object result)
	throws Exception
{
	super.onSuccess((Boolean)result);
	if (activity.user != null) {
		activity.nameTextView.setText(activity.user.getNickName());
		((TextView)activity.findViewById(R.id.tv_user_id)).setText(activity.user.getXiaojiNumber());
		if (!activity.user.getGender())
			activity.sexTextView.setText(R.string.label_user_sex_f);
		else
			activity.sexTextView.setText(R.string.label_user_sex_m);
		if (!activity.user.getAvatar().isEmpty())
			ImageLoader.getInstance().displayImage(activity.user.getAvatar(), activity.avatarImageView, activity.imageOptions);
	} else
		Toaster.showLong(activity, R.string.err_normal);
}

protected final void onFinally()
	throws RuntimeException
{
}

public Object call()
	throws Exception
{
  return loadUser();
}

private Boolean loadUser()
{
	try {
		activity.user = activity.serviceProvider.getService(activity).getUser(activity.userId, activity.userId);
	} catch (ConversionException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	} catch (AccountsException e) {
		e.printStackTrace();
	}
	return true;
}
}
