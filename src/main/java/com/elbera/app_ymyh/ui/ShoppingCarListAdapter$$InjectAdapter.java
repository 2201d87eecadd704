/*
 * Dagger member injector for ShoppingCarListAdapter that fills its two fields and then hands off
 * to the superclass's injector. attach must run before injectMembers, since it resolves the three
 * bindings by key through the Linker. getDependencies reports them as injected-member
 * dependencies, so the linker can check and link them first.
 */
package com.elbera.app_ymyh.ui;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ShoppingCarListAdapter$$InjectAdapter extends Binding<ShoppingCarListAdapter> implements MembersInjector<ShoppingCarListAdapter> {
	private Binding<Bus> bus;
	private Binding<DisplayImageOptions> options;
	private Binding<MySingleTypeAdapter> supertype;

	public ShoppingCarListAdapter$$InjectAdapter() {
		// The null provide key means this binding only injects an existing adapter and never
		// constructs one; false marks it as not a singleton.
		super(null, "members/com.elbera.app_ymyh.ui.ShoppingCarListAdapter", false, ShoppingCarListAdapter.class);
	}

	public final void attach(Linker linker) {
		this.bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ShoppingCarListAdapter.class, getClass().getClassLoader());
		this.options = (Binding<DisplayImageOptions>) linker.requestBinding("com.nostra13.universalimageloader.core.DisplayImageOptions", ShoppingCarListAdapter.class, getClass().getClassLoader());
		// The superclass is requested by its members key, so only its injectable fields are
		// resolved, not a constructor.
		this.supertype = (Binding<MySingleTypeAdapter>) linker.requestBinding("members/com.elbera.app_ymyh.ui.MySingleTypeAdapter", ShoppingCarListAdapter.class, getClass().getClassLoader(), false,
				true);
	}

	public final void getDependencies(Set set, Set set1) {
		set1.add(this.bus);
		set1.add(this.options);
		set1.add(this.supertype);
	}

	public final void injectMembers(ShoppingCarListAdapter obj) {
		obj.bus = (Bus) this.bus.get();
		obj.options = (DisplayImageOptions) this.options.get();
		// The superclass's fields are injected after this class's own fields.
		this.supertype.injectMembers(obj);
	}
}
