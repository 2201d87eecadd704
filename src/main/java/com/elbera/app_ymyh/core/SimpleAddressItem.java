/*
 * Holds one postal address as eight strings so it can travel between Android components in a
 * Parcel. writeToParcel writes the fields in a fixed sequence, and CREATOR reads them back through
 * the setters in that same sequence. That shared order is the only thing tying each value to its
 * field.
 */
package com.elbera.app_ymyh.core;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleAddressItem implements Parcelable{
	
	private String phone;
	private String zipCode;
	private String name;
	private String detail;
	private String postId;
	private String province;
	private String city;
	private String country;
	
	/**
	 * Reads must mirror writeToParcel: name, phone, zipCode, detail, postId, province, city,
	 * country. Because every value is a string, swapping two reads would silently put, say, the
	 * phone number into name.
	 */
	public static final Creator<SimpleAddressItem> CREATOR = new Creator<SimpleAddressItem>() {
 	
		@Override
		public SimpleAddressItem createFromParcel(Parcel parcel) {
			SimpleAddressItem item = new SimpleAddressItem();
			item.setName(parcel.readString());
			item.setPhone(parcel.readString());
		    item.setZipCode(parcel.readString());
		    item.setDetail(parcel.readString());
		    item.setPostId(parcel.readString());
		    item.setProvince(parcel.readString());
		    item.setCity(parcel.readString());
		    item.setCountry(parcel.readString());

			return item;
		}

		@Override
		public SimpleAddressItem[] newArray(int size)
		{
			return new SimpleAddressItem[size];
		}
	};
	
	/**
	 * Zero, because the parcel holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents()
	{
		
		return 0;
	}

	public String getPhone() {
		return phone;
	}

	public String getZipCode() {
		return zipCode;
	}

	public String getDetail() {
		return detail;
	}

	public String getPostId() {
		return postId;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}
	
	public String getName(){
		return name;
	}
	
	public void setName(String str){
		this.name = str;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * A new field must be added here and in createFromParcel at the same position. Null fields are
	 * written and read back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(name);
		dest.writeString(phone);
		dest.writeString(zipCode);
		dest.writeString(detail);
		dest.writeString(postId);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(country);
	}
}
