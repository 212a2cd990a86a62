/*
 * Holds four boolean switches, named time, date, module and server, each defaulting to true, as a
 * serializable Castor XML bean with marshal, unmarshal and validate methods. Each switch pairs
 * with a _has_ flag that its setter raises and its delete method lowers, and lowering the flag
 * leaves the value unchanged. equals compares the values and the flags together.
 */
package com.melsania.config.rules;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

public class AlertElements implements Serializable {
	// ==================
	// Instance variables
	// ------------------
	private boolean _time = true;
	/**
	 * Starts false although _time defaults to true, so a fresh instance reports getTime() true and
	 * hasTime() false; the other three flags behave the same way.
	 */
	private boolean _has_time;
	private boolean _date = true;
	private boolean _has_date;
	private boolean _module = true;
	private boolean _has_module;
	private boolean _server = true;
	private boolean _has_server;

	/**
	 * Lowers only the flag: after setDate(false) followed by deleteDate(), getDate() still returns
	 * false.
	 */
	public void deleteDate() {
		this._has_date = false;
	}

	public void deleteModule() {
		this._has_module = false;
	}

	public void deleteServer() {
		this._has_server = false;
	}

	public void deleteTime() {
		this._has_time = false;
	}

	/**
	 * Two fresh instances are equal. Calling setTime(true) on one makes them unequal, because only
	 * its _has_time flag changed.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj instanceof AlertElements) {
			AlertElements temp = (AlertElements) obj;
			if (this._time != temp._time) return false;
			if (this._has_time != temp._has_time) return false;
			if (this._date != temp._date) return false;
			if (this._has_date != temp._has_date) return false;
			if (this._module != temp._module) return false;
			if (this._has_module != temp._has_module) return false;
			if (this._server != temp._server) return false;
			if (this._has_server != temp._has_server) return false;
			return true;
		}
		return false;
	}

	public boolean getDate() {
		return this._date;
	}

	public boolean getModule() {
		return this._module;
	}

	public boolean getServer() {
		return this._server;
	}

	public boolean getTime() {
		return this._time;
	}

	public boolean hasDate() {
		return this._has_date;
	}

	public boolean hasModule() {
		return this._has_module;
	}

	public boolean hasServer() {
		return this._has_server;
	}

	public boolean hasTime() {
		return this._has_time;
	}

	/**
	 * Returns false when validate throws ValidationException, and lets any other exception reach
	 * the caller.
	 */
	public boolean isValid() {
		try {
			this.validate();
		} catch (ValidationException vex) {
			return false;
		}
		return true;
	}

	public void marshal(Writer out) throws MarshalException, ValidationException {
		Marshaller.marshal(this, out);
	}

	public void marshal(ContentHandler handler) throws IOException, MarshalException, ValidationException {
		Marshaller.marshal(this, handler);
	}

	public void setDate(boolean date) {
		this._date = date;
		this._has_date = true;
	}

	public void setModule(boolean module) {
		this._module = module;
		this._has_module = true;
	}

	public void setServer(boolean server) {
		this._server = server;
		this._has_server = true;
	}

	public void setTime(boolean time) {
		this._time = time;
		this._has_time = true;
	}

	/**
	 * Static factory: Castor's Unmarshaller reads the XML from the Reader and the result is cast
	 * to AlertElements.
	 */
	public static AlertElements unmarshal(Reader reader) throws MarshalException, ValidationException {
		return (AlertElements) Unmarshaller.unmarshal(AlertElements.class, reader);
	}

	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}
}
