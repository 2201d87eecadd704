package com.elbera.app_ymyh.ui;

import com.github.kevinsawicki.wishlist.Toaster;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.core.BootstrapService;
import com.elbera.app_ymyh.util.SafeAsyncTask;
import com.elbera.network.game.protocol.model.GameBasicProtos;

import retrofit.mime.TypedByteArray;

class UserEditActivity$5 extends SafeAsyncTask
{
	final UserEditActivity activity;

	final GameBasicProtos.PBGameUser.Builder builder;

	int resultCode = 0;

	UserEditActivity$5(UserEditActivity activity, GameBasicProtos.PBGameUser.Builder builder)
{
	this.builder = builder;
	this.activity = activity;
}

protected final void onSuccess(Object result)
	throws Exception
{
	super.onSuccess((Boolean)result);
	if (resultCode == 0)
	{
		activity.user = builder.build();
		Toaster.showLong(activity, R.string.msg_update_suc);
	}
}

protected final void onFinally()
	throws RuntimeException
{
}

public Object call()
	throws Exception
{
  BootstrapService service = new BootstrapService(activity.restAdapter);
  resultCode = service.updateUser(activity.userId, new TypedByteArray("", builder.build().toByteArray()));
  return Boolean.valueOf(true);
}
}
