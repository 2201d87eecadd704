package com.elbera.app_ymyh.core;

import android.os.Handler;
import android.os.Looper;

import com.elbera.app_ymyh.util.Ln;
import com.squareup.a.b;
import com.squareup.a.i;

public class PostFromAnyThreadBus extends b {
    
 // 父类构造

    public PostFromAnyThreadBus() {
        super(i.b);
    }

    @Override
   public final void a(final Object event) {
        final Looper mainLooper = Looper.getMainLooper();
        if (Looper.myLooper() == mainLooper) {
            super.a(event);
        } else {
            // 创建主线程 Handler
            final Handler handler = new Handler(mainLooper);
            
            // Handler 发送消息
            handler.post(new Runnable() {
                
                @Override
                public void run() {
                    PostFromAnyThreadBus.super.a(event);
                }
            });
        }
    }

    @Override
    public final void b(Object event) {
        try {
            super.b(event);
        } catch (IllegalArgumentException e) {
            Ln.error(e);
        }
    }

}
