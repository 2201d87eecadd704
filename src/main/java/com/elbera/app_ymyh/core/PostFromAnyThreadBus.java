/*
 * An Otto bus bound to the main thread that accepts posts from any thread. It also logs, rather
 * than throws, the IllegalArgumentException that unregister can raise.
 */
package com.elbera.app_ymyh.core;

import android.os.Handler;
import android.os.Looper;

import com.elbera.app_ymyh.util.Ln;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class PostFromAnyThreadBus extends Bus {
    
 // 父类构造

    public PostFromAnyThreadBus() {
        super(ThreadEnforcer.MAIN);
    }

    @Override
   public final void post(final Object event) {
        final Looper mainLooper = Looper.getMainLooper();
        // On the main thread the event is delivered at once. From another thread it is queued on
        // the main looper, so subscribers run later and the caller does not wait.
        if (Looper.myLooper() == mainLooper) {
            super.post(event);
        } else {
            // 创建主线程 Handler
            final Handler handler = new Handler(mainLooper);
            
            // Handler 发送消息
            handler.post(new Runnable() {
                
                @Override
                public void run() {
                    PostFromAnyThreadBus.super.post(event);
                }
            });
        }
    }

    @Override
    public final void unregister(Object object) {
        // The exception is logged and swallowed, so unregistering during teardown cannot crash the
        // caller.
        try {
            super.unregister(object);
        } catch (IllegalArgumentException e) {
            Ln.error(e);
        }
    }

}
