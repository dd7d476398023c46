/*
 * Holds the five card fields as strings and flattens them into a Parcel so the card can be passed
 * between fragments. writeToParcel and the private Parcel constructor must handle the fields in
 * the same order, and CREATOR is what Android uses to rebuild a Card from a parcel.
 */
package com.valretec.mx.decompras.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Datos de la tarjeta para el pago. Viaja entre fragmentos como Parcelable.
 */
public class Card implements Parcelable {

	private String nameOfCard = "", number = "", month = "", year = "", securityCode = "";

	public Card() {
	}

	/**
	 * The read order must match writeToParcel exactly: name, number, month, year, code. A new
	 * field has to be added at the same position in both places.
	 */
	private Card(Parcel in) {
		nameOfCard = in.readString();
		number = in.readString();
		month = in.readString();
		year = in.readString();
		securityCode = in.readString();
	}

	public String getNameOfCard() {
		return nameOfCard;
	}

	public void setNameOfCard(String nameOfCard) {
		this.nameOfCard = nameOfCard;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

	@Override
	public int describeContents() {
		// Returning 0 declares that the parcel contains no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(nameOfCard);
		dest.writeString(number);
		dest.writeString(month);
		dest.writeString(year);
		dest.writeString(securityCode);
	}

	/**
	 * Android finds this object by reflection under the exact name CREATOR, so it must stay
	 * public, static and final.
	 */
	public static final Parcelable.Creator<Card> CREATOR = new Parcelable.Creator<Card>() {
		@Override
		public Card createFromParcel(Parcel in) {
			return new Card(in);
		}

		@Override
		public Card[] newArray(int size) {
			return new Card[size];
		}
	};
}
