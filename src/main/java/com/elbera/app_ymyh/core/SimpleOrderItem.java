/*
 * Carries an order's buyer details, order numbers, status, prices and creation time between
 * Android components as a Parcel. writeToParcel and CREATOR move the eleven fields in one shared
 * order with matching typed calls, so the two lists must always change together.
 */
package com.elbera.app_ymyh.core;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleOrderItem implements Parcelable {

	private String userId;
	private String userName;
	private String userAddress;
	private String userPhone;
	private String orderNumber;
	private int orderStatus;
	private String expressNumber;
	private String orderId;
	private double totalPrice;
	private double expressPrice;
	private long createDate;
	
	/**
	 * Reads follow writeToParcel exactly: five strings, an int status, two strings, two doubles
	 * and a long. A Parcel carries no field names, so a read out of place, such as readDouble
	 * where the long createDate sits, puts wrong values into that field and the ones after it.
	 */
	public static final Creator<SimpleOrderItem> CREATOR = new Creator<SimpleOrderItem>() {
 	
		@Override
		public SimpleOrderItem createFromParcel(Parcel parcel) {
			SimpleOrderItem item = new SimpleOrderItem();
		    item.setUserId(parcel.readString());
		    item.setUserName(parcel.readString());
		    item.setUserAddress(parcel.readString());
		    item.setUserPhone(parcel.readString());
		    item.setOrderNumber(parcel.readString());
		    item.setOrderStatus(parcel.readInt());
		    item.setExpressNumber(parcel.readString());
		    item.setOrderId(parcel.readString());
		    item.setTotalPrice(parcel.readDouble());
		    item.setExpressPrice(parcel.readDouble());
		    item.setCreateDate(parcel.readLong());

			return item;
		}

		@Override
		public SimpleOrderItem[] newArray(int size)
		{
			return new SimpleOrderItem[size];
		}
	};


	/**
	 * Zero, since only primitives and strings are written.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getUserAddress()
	{
		return userAddress;
	}

	public void setUserAddress(String userAddress)
	{
		this.userAddress = userAddress;
	}

	public String getUserPhone()
	{
		return userPhone;
	}

	public void setUserPhone(String userPhone)
	{
		this.userPhone = userPhone;
	}

	public String getOrderNumber()
	{
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber)
	{
		this.orderNumber = orderNumber;
	}

	public int getOrderStatus()
	{
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus)
	{
		this.orderStatus = orderStatus;
	}

	public String getExpressNumber()
	{
		return expressNumber;
	}

	public void setExpressNumber(String expressNumber)
	{
		this.expressNumber = expressNumber;
	}

	public String getOrderId()
	{
		return orderId;
	}

	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}

	public double getTotalPrice()
	{
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice)
	{
		this.totalPrice = totalPrice;
	}

	public double getExpressPrice()
	{
		return expressPrice;
	}

	public void setExpressPrice(double expressPrice)
	{
		this.expressPrice = expressPrice;
	}

	public long getCreateDate()
	{
		return createDate;
	}

	public void setCreateDate(long createDate)
	{
		this.createDate = createDate;
	}

	/**
	 * This sequence must stay in step with createFromParcel; for example, a field added here after
	 * createDate must also be read after readLong there.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(userId);
		dest.writeString(userName);
		dest.writeString(userAddress);
		dest.writeString(userPhone);
		dest.writeString(orderNumber);
		dest.writeInt(orderStatus);
		dest.writeString(expressNumber);
		dest.writeString(orderId);
		dest.writeDouble(totalPrice);
		dest.writeDouble(expressPrice);
		dest.writeLong(createDate);
	}
}
