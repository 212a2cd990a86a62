package com.melsania.connection.matip;

import org.apache.log4j.Logger;

/**
 * A MATIP address made of optional h1/h2, a1/a2 and an optional ta. adressType equals the number
 * of bytes getAdress returns, from 2 to 5. When absent, h1, h2 and ta default to -1, and a1 and a2
 * default to 0.
 */
public class MATIPAdress implements MATIPEquates {
	// Category debugging declarations
	private static final Logger cat = Logger.getLogger(MATIPMessage.class);

	private static final boolean debug = cat.isDebugEnabled();
	// Adress Variables
	private int h1 = -1;

	private int h2 = -1;

	private int a1 = 0;

	private int a2 = 0;

	private int ta = -1;

	private int adressType;

	public static final int MATIP_2BYTES_ADRESS = 2;

	public static final int MATIP_4BYTES_ADRESS = 4;

	public static final int MATIP_2BYTES_ADRESS_TA = 3;

	public static final int MATIP_4BYTES_ADRESS_TA = 5;

	/**
	 * Constructor for 3 bytes adress (a1, a2 and TA)
	 * 
	 * @param a1
	 * @param a2
	 * @param ta
	 */
	public MATIPAdress(int a1, int a2, int ta)

	{
		this.a1 = a1;
		this.a2 = a2;
		this.ta = ta;
		this.adressType = MATIPAdress.MATIP_2BYTES_ADRESS_TA;
	}

	/**
	 * Constructor for 2, 3, 4 or 5 bytes adress, taken from the array length
	 * 
	 * @param byteAdress
	 */
	public MATIPAdress(int[] byteAdress)

	{
		int i = 0;

		// The array length selects the layout. Any other length leaves every field at its default
		// but is still stored as adressType, so a length-6 array makes getAdress return six zero
		// bytes.
		switch (byteAdress.length) {
		case MATIP_2BYTES_ADRESS:
			a1 = byteAdress[i++];
			a2 = byteAdress[i++];
			break;
		case MATIP_2BYTES_ADRESS_TA:
			a1 = byteAdress[i++];
			a2 = byteAdress[i++];
			ta = byteAdress[i++];
			break;
		case MATIP_4BYTES_ADRESS:
			h1 = byteAdress[i++];
			h2 = byteAdress[i++];
			a1 = byteAdress[i++];
			a2 = byteAdress[i++];
			break;
		case MATIP_4BYTES_ADRESS_TA:
			h1 = byteAdress[i++];
			h2 = byteAdress[i++];
			a1 = byteAdress[i++];
			a2 = byteAdress[i++];
			ta = byteAdress[i++];
			break;
		}

		this.adressType = byteAdress.length;

	}

	/**
	 * Constructor for 5 bytes adress (h1, h2, a1, a2 and TA)
	 * 
	 * @param h1
	 * @param h2
	 * @param a1
	 * @param a2
	 * @param ta
	 */
	public MATIPAdress(int h1, int h2, int a1, int a2, int ta)

	{
		this.h1 = h1;
		this.h2 = h2;
		this.a1 = a1;
		this.a2 = a2;
		this.ta = ta;

		// Only -1 in both h1 and h2 marks them absent and gives the 3-byte a1, a2, ta form. Any
		// other pair, even with one -1, gives the 5-byte form.
		if (h1 == -1 && h2 == -1) {
			this.adressType = MATIP_2BYTES_ADRESS_TA;
		} else {
			this.adressType = MATIP_4BYTES_ADRESS_TA;
		}
	}

	/**
	 * Constructor for 2 bytes adress (a1 and a2)
	 * 
	 * @param a1
	 * @param a2
	 */
	public MATIPAdress(int a1, int a2)

	{
		this.a1 = a1;
		this.a2 = a2;
		this.adressType = MATIPAdress.MATIP_2BYTES_ADRESS;
	}

	/**
	 * Constructor for 4 bytes adress (h1, h2, a1, a2)
	 * 
	 * @param h1
	 * @param h2
	 * @param a1
	 * @param a2
	 */
	public MATIPAdress(int h1, int h2, int a1, int a2)

	{
		this.h1 = h1;
		this.h2 = h2;
		this.a1 = a1;
		this.a2 = a2;

		// Same rule as the 5-argument constructor: both -1 gives 2 bytes, anything else gives 4.
		if (h1 == -1 && h2 == -1) {
			this.adressType = MATIP_2BYTES_ADRESS;
		} else {
			this.adressType = MATIP_4BYTES_ADRESS;
		}

	}

	/**
	 * @return Returns the a1.
	 */
	public int getA1() {
		return a1;
	}

	/**
	 * @param a1
	 *            The a1 to set.
	 */
	public void setA1(int a1) {
		this.a1 = a1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {

		// Hashes the same five fields that equals compares; adressType is left out of both.
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + this.a1;
		result = PRIME * result + this.a2;
		result = PRIME * result + this.h1;
		result = PRIME * result + this.h2;
		result = PRIME * result + this.ta;
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {

		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires an exact class match, so a subclass instance never equals a MATIPAdress.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final MATIPAdress other = (MATIPAdress) obj;
		// Because adressType is not compared, new MATIPAdress(1, 2) and new MATIPAdress(1, 2, -1)
		// are equal, even though getAdress returns 2 and 3 bytes for them.
		if (this.a1 != other.a1) {
			return false;
		}
		if (this.a2 != other.a2) {
			return false;
		}
		if (this.h1 != other.h1) {
			return false;
		}
		if (this.h2 != other.h2) {
			return false;
		}
		if (this.ta != other.ta) {
			return false;
		}
		return true;
	}

	/**
	 * @return Returns the a2.
	 */
	public int getA2() {
		return a2;
	}

	/**
	 * @param a2
	 *            The a2 to set.
	 */
	public void setA2(int a2) {
		this.a2 = a2;
	}

	/**
	 * @return Returns the adressType.
	 */
	public int getAdressType() {
		return adressType;
	}

	/**
	 * @return Returns the h1.
	 */
	public int getH1() {
		return h1;
	}

	/**
	 * @param h1
	 *            The h1 to set.
	 */
	public void setH1(int h1) {
		this.h1 = h1;
	}

	/**
	 * @return Returns the h2.
	 */
	public int getH2() {
		return h2;
	}

	/**
	 * @param h2
	 *            The h2 to set.
	 */
	public void setH2(int h2) {
		this.h2 = h2;
	}

	/**
	 * @return Returns the ta.
	 */
	public int getTa() {
		return ta;
	}

	/**
	 * @param ta
	 *            The ta to set.
	 */
	public void setTa(int ta) {
		this.ta = ta;
	}

	/**
	 * Method to get the byte array to use by the MATIP layer
	 * 
	 * @return adress byte array
	 */
	public byte[] getAdress() {
		// The length and layout follow adressType, which no setter changes. Calling setH1 on a
		// 2-byte address therefore has no effect on the output.
		byte[] byteAdress = new byte[adressType];
		int i = 0;

		switch (adressType) {
		case MATIP_2BYTES_ADRESS:
			// The (byte) cast keeps only the low 8 bits: 200 becomes the signed byte -56 (0xC8 on
			// the wire), and 256 becomes 0.
			byteAdress[i++] = (byte) this.a1;
			byteAdress[i++] = (byte) this.a2;
			break;
		case MATIP_2BYTES_ADRESS_TA:
			byteAdress[i++] = (byte) this.a1;
			byteAdress[i++] = (byte) this.a2;
			byteAdress[i++] = (byte) this.ta;
			break;
		case MATIP_4BYTES_ADRESS:
			byteAdress[i++] = (byte) this.h1;
			byteAdress[i++] = (byte) this.h2;
			byteAdress[i++] = (byte) this.a1;
			byteAdress[i++] = (byte) this.a2;
			break;
		case MATIP_4BYTES_ADRESS_TA:
			byteAdress[i++] = (byte) this.h1;
			byteAdress[i++] = (byte) this.h2;
			byteAdress[i++] = (byte) this.a1;
			byteAdress[i++] = (byte) this.a2;
			byteAdress[i++] = (byte) this.ta;
			break;
		}
		return byteAdress;
	}
}
