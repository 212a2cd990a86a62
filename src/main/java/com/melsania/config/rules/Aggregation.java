/*
 * Holds one aggregation's configuration as a serializable bean that Castor XML reads and writes.
 * unmarshal builds an instance from a Reader, marshal writes one to a Writer or a SAX
 * ContentHandler, and validate and isValid run Castor's Validator over it. Scalar settings are
 * plain fields, and each primitive setting that may be absent pairs with a _has_ flag that its
 * setter raises and its delete method lowers. Messages, stages and rulesets live in three Vectors
 * that the constructor creates and that the add, get, set, remove and enumerate methods act on.
 * equals compares every field, flags included.
 */
package com.melsania.config.rules;

import com.melsania.config.rules.types.AggregationDataFormatType;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

public class Aggregation implements Serializable {
	// ==================
	// Instance variables
	// ------------------
	private String _name;
	private String _responseTag;
	private String _requestTag;
	private String _httpHostURL;
	private String _inputXSL;
	private String _outputXSL;
	private boolean _translationRequired = false;
	/**
	 * A primitive cannot be null, so this flag records whether translationRequired was set. It
	 * starts false even though the value has a default, and the same pairing holds for every other
	 * _has_ field below.
	 */
	private boolean _has_translationRequired;
	/**
	 * Starts as the XML constant, and the constructor assigns the same constant again through
	 * setDataFormat.
	 */
	private AggregationDataFormatType _dataFormat = AggregationDataFormatType.valueOf("XML");
	private int _timeout;
	private boolean _has_timeout;
	private boolean _timeoutAggregate = false;
	private boolean _has_timeoutAggregate;
	private int _minTimeout;
	private boolean _has_minTimeout;
	/**
	 * Defaults to 90 without raising _has_responsePercent, so getResponsePercent returns 90 while
	 * hasResponsePercent reports false until setResponsePercent is called.
	 */
	private int _responsePercent = 90;
	private boolean _has_responsePercent;
	private boolean _doOutPut = true;
	private boolean _has_doOutPut;
	private String _dateModified;
	private String _dateCompiled;
	private String _dateDeployed;
	private boolean _saveOutput = false;
	private boolean _has_saveOutput;
	private boolean _logging = false;
	private boolean _has_logging;
	private boolean _bypassSession = false;
	private boolean _has_bypassSession;
	private String _useSoapAction;
	private String _soapAction;
	private boolean _returnSession = false;
	private boolean _has_returnSession;
	private boolean _includeRequest = false;
	private boolean _has_includeRequest;
	private ResponseTemplate _responseTemplate;
	/**
	 * The three lists are created empty in the constructor and never reassigned in this class, so
	 * the list methods use them without null checks.
	 */
	private Vector _messageList;
	private Vector _stageList;
	private Vector _rulesetList;
	private TranslationValidation _translationValidation;
	private TransportDetails _transportDetails;
	private DowntimeConfiguration _downtimeConfiguration;

	/**
	 * Creates the three empty lists that every list method relies on. Without them the first add,
	 * count or enumerate call would throw NullPointerException.
	 */
	public Aggregation() {
		this.setDataFormat(AggregationDataFormatType.valueOf("XML"));
		_messageList = new Vector();
		_stageList = new Vector();
		_rulesetList = new Vector();
	}

	/**
	 * Refuses an eleventh message: with 10 already held, size() >= 10 throws
	 * IndexOutOfBoundsException and the list is left unchanged.
	 */
	public void addMessage(Message vMessage) throws IndexOutOfBoundsException {
		if (_messageList.size() >= 10) throw new IndexOutOfBoundsException();
		_messageList.addElement(vMessage);
	}

	/**
	 * Applies the same ten-message cap as addMessage. The index then goes to
	 * Vector.insertElementAt, which shifts later elements up and throws
	 * ArrayIndexOutOfBoundsException for an index below 0 or above the current size.
	 */
	public void addMessage(int index, Message vMessage) throws IndexOutOfBoundsException {
		if (_messageList.size() >= 10) throw new IndexOutOfBoundsException();
		_messageList.insertElementAt(vMessage, index);
	}

	/**
	 * Unlike messages, rulesets and stages have no count limit here. The declared exception can
	 * only arise from insertElementAt in the indexed overloads.
	 */
	public void addRuleset(Ruleset vRuleset) throws IndexOutOfBoundsException {
		_rulesetList.addElement(vRuleset);
	}

	public void addRuleset(int index, Ruleset vRuleset) throws IndexOutOfBoundsException {
		_rulesetList.insertElementAt(vRuleset, index);
	}

	public void addStage(Stage vStage) throws IndexOutOfBoundsException {
		_stageList.addElement(vStage);
	}

	public void addStage(int index, Stage vStage) throws IndexOutOfBoundsException {
		_stageList.insertElementAt(vStage, index);
	}

	/**
	 * Lowers only the presence flag, so getBypassSession still returns the last value. Every
	 * delete method below follows the same rule for its own field.
	 */
	public void deleteBypassSession() {
		this._has_bypassSession = false;
	}

	public void deleteDoOutPut() {
		this._has_doOutPut = false;
	}

	public void deleteIncludeRequest() {
		this._has_includeRequest = false;
	}

	public void deleteLogging() {
		this._has_logging = false;
	}

	public void deleteMinTimeout() {
		this._has_minTimeout = false;
	}

	public void deleteResponsePercent() {
		this._has_responsePercent = false;
	}

	public void deleteReturnSession() {
		this._has_returnSession = false;
	}

	public void deleteSaveOutput() {
		this._has_saveOutput = false;
	}

	public void deleteTimeout() {
		this._has_timeout = false;
	}

	public void deleteTimeoutAggregate() {
		this._has_timeoutAggregate = false;
	}

	public void deleteTranslationRequired() {
		this._has_translationRequired = false;
	}

	/**
	 * The Enumeration comes from Vector.elements() and reads the live list rather than a copy, so
	 * adds or removes made during iteration show through it.
	 */
	public Enumeration enumerateMessage() {
		return _messageList.elements();
	}

	public Enumeration enumerateRuleset() {
		return _rulesetList.elements();
	}

	public Enumeration enumerateStage() {
		return _stageList.elements();
	}

	/**
	 * Compares every field: objects by a null-safe equals, primitives and their _has_ flags
	 * directly, and the lists by Vector.equals, element by element in order. Because the flags
	 * count, two instances that both hold timeout 0 are unequal if only one had setTimeout(0)
	 * called. Two freshly constructed instances are equal, since their lists are all empty.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj instanceof Aggregation) {
			Aggregation temp = (Aggregation) obj;
			if (this._name != null) {
				if (temp._name == null) return false;
				else if (!(this._name.equals(temp._name))) return false;
			} else if (temp._name != null) return false;
			if (this._responseTag != null) {
				if (temp._responseTag == null) return false;
				else if (!(this._responseTag.equals(temp._responseTag))) return false;
			} else if (temp._responseTag != null) return false;
			if (this._requestTag != null) {
				if (temp._requestTag == null) return false;
				else if (!(this._requestTag.equals(temp._requestTag))) return false;
			} else if (temp._requestTag != null) return false;
			if (this._httpHostURL != null) {
				if (temp._httpHostURL == null) return false;
				else if (!(this._httpHostURL.equals(temp._httpHostURL))) return false;
			} else if (temp._httpHostURL != null) return false;
			if (this._inputXSL != null) {
				if (temp._inputXSL == null) return false;
				else if (!(this._inputXSL.equals(temp._inputXSL))) return false;
			} else if (temp._inputXSL != null) return false;
			if (this._outputXSL != null) {
				if (temp._outputXSL == null) return false;
				else if (!(this._outputXSL.equals(temp._outputXSL))) return false;
			} else if (temp._outputXSL != null) return false;
			if (this._translationRequired != temp._translationRequired) return false;
			if (this._has_translationRequired != temp._has_translationRequired) return false;
			if (this._dataFormat != null) {
				if (temp._dataFormat == null) return false;
				else if (!(this._dataFormat.equals(temp._dataFormat))) return false;
			} else if (temp._dataFormat != null) return false;
			if (this._timeout != temp._timeout) return false;
			if (this._has_timeout != temp._has_timeout) return false;
			if (this._timeoutAggregate != temp._timeoutAggregate) return false;
			if (this._has_timeoutAggregate != temp._has_timeoutAggregate) return false;
			if (this._minTimeout != temp._minTimeout) return false;
			if (this._has_minTimeout != temp._has_minTimeout) return false;
			if (this._responsePercent != temp._responsePercent) return false;
			if (this._has_responsePercent != temp._has_responsePercent) return false;
			if (this._doOutPut != temp._doOutPut) return false;
			if (this._has_doOutPut != temp._has_doOutPut) return false;
			if (this._dateModified != null) {
				if (temp._dateModified == null) return false;
				else if (!(this._dateModified.equals(temp._dateModified))) return false;
			} else if (temp._dateModified != null) return false;
			if (this._dateCompiled != null) {
				if (temp._dateCompiled == null) return false;
				else if (!(this._dateCompiled.equals(temp._dateCompiled))) return false;
			} else if (temp._dateCompiled != null) return false;
			if (this._dateDeployed != null) {
				if (temp._dateDeployed == null) return false;
				else if (!(this._dateDeployed.equals(temp._dateDeployed))) return false;
			} else if (temp._dateDeployed != null) return false;
			if (this._saveOutput != temp._saveOutput) return false;
			if (this._has_saveOutput != temp._has_saveOutput) return false;
			if (this._logging != temp._logging) return false;
			if (this._has_logging != temp._has_logging) return false;
			if (this._bypassSession != temp._bypassSession) return false;
			if (this._has_bypassSession != temp._has_bypassSession) return false;
			if (this._useSoapAction != null) {
				if (temp._useSoapAction == null) return false;
				else if (!(this._useSoapAction.equals(temp._useSoapAction))) return false;
			} else if (temp._useSoapAction != null) return false;
			if (this._soapAction != null) {
				if (temp._soapAction == null) return false;
				else if (!(this._soapAction.equals(temp._soapAction))) return false;
			} else if (temp._soapAction != null) return false;
			if (this._returnSession != temp._returnSession) return false;
			if (this._has_returnSession != temp._has_returnSession) return false;
			if (this._includeRequest != temp._includeRequest) return false;
			if (this._has_includeRequest != temp._has_includeRequest) return false;
			if (this._responseTemplate != null) {
				if (temp._responseTemplate == null) return false;
				else if (!(this._responseTemplate.equals(temp._responseTemplate))) return false;
			} else if (temp._responseTemplate != null) return false;
			if (this._messageList != null) {
				if (temp._messageList == null) return false;
				else if (!(this._messageList.equals(temp._messageList))) return false;
			} else if (temp._messageList != null) return false;
			if (this._stageList != null) {
				if (temp._stageList == null) return false;
				else if (!(this._stageList.equals(temp._stageList))) return false;
			} else if (temp._stageList != null) return false;
			if (this._rulesetList != null) {
				if (temp._rulesetList == null) return false;
				else if (!(this._rulesetList.equals(temp._rulesetList))) return false;
			} else if (temp._rulesetList != null) return false;
			if (this._translationValidation != null) {
				if (temp._translationValidation == null) return false;
				else if (!(this._translationValidation.equals(temp._translationValidation))) return false;
			} else if (temp._translationValidation != null) return false;
			if (this._transportDetails != null) {
				if (temp._transportDetails == null) return false;
				else if (!(this._transportDetails.equals(temp._transportDetails))) return false;
			} else if (temp._transportDetails != null) return false;
			if (this._downtimeConfiguration != null) {
				if (temp._downtimeConfiguration == null) return false;
				else if (!(this._downtimeConfiguration.equals(temp._downtimeConfiguration))) return false;
			} else if (temp._downtimeConfiguration != null) return false;
			return true;
		}
		return false;
	}

	/**
	 * Uses only _name and _timeout, both of which equals compares, so equal instances always hash
	 * alike. For example, name "a" (hash 97) with timeout 5 gives 31*97+5 = 3012, and a null name
	 * with timeout 5 gives 5.
	 */
	@Override
	public int hashCode() {
		int result = (_name == null) ? 0 : _name.hashCode();
		result = 31 * result + _timeout;
		return result;
	}

	public boolean getBypassSession() {
		return this._bypassSession;
	}

	public AggregationDataFormatType getDataFormat() {
		return this._dataFormat;
	}

	public String getDateCompiled() {
		return this._dateCompiled;
	}

	public String getDateDeployed() {
		return this._dateDeployed;
	}

	public String getDateModified() {
		return this._dateModified;
	}

	public boolean getDoOutPut() {
		return this._doOutPut;
	}

	public DowntimeConfiguration getDowntimeConfiguration() {
		return this._downtimeConfiguration;
	}

	public String getHttpHostURL() {
		return this._httpHostURL;
	}

	public boolean getIncludeRequest() {
		return this._includeRequest;
	}

	public String getInputXSL() {
		return this._inputXSL;
	}

	public boolean getLogging() {
		return this._logging;
	}

	/**
	 * Rejects a negative index itself and leaves any other out-of-range index to Vector.elementAt.
	 * Either way the caller gets an IndexOutOfBoundsException or its
	 * ArrayIndexOutOfBoundsException subclass.
	 */
	public Message getMessage(int index) throws IndexOutOfBoundsException {
		if ((index < 0) || (index > _messageList.size())) throw new IndexOutOfBoundsException();
		return (Message) _messageList.elementAt(index);
	}

	/**
	 * Copies the element references into a new array sized to the current count. An empty list
	 * gives a zero-length array, and changing the array does not change the list.
	 */
	public Message[] getMessage() {
		int size = _messageList.size();
		Message[] mArray = new Message[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (Message) _messageList.elementAt(index);
		}
		return mArray;
	}

	public int getMessageCount() {
		return _messageList.size();
	}

	public int getMinTimeout() {
		return this._minTimeout;
	}

	public String getName() {
		return this._name;
	}

	public String getOutputXSL() {
		return this._outputXSL;
	}

	public String getRequestTag() {
		return this._requestTag;
	}

	public int getResponsePercent() {
		return this._responsePercent;
	}

	public String getResponseTag() {
		return this._responseTag;
	}

	public ResponseTemplate getResponseTemplate() {
		return this._responseTemplate;
	}

	public boolean getReturnSession() {
		return this._returnSession;
	}

	/**
	 * Uses the same index checks as getMessage(int), applied to the ruleset list.
	 */
	public Ruleset getRuleset(int index) throws IndexOutOfBoundsException {
		if ((index < 0) || (index > _rulesetList.size())) throw new IndexOutOfBoundsException();
		return (Ruleset) _rulesetList.elementAt(index);
	}

	public Ruleset[] getRuleset() {
		int size = _rulesetList.size();
		Ruleset[] mArray = new Ruleset[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (Ruleset) _rulesetList.elementAt(index);
		}
		return mArray;
	}

	public int getRulesetCount() {
		return _rulesetList.size();
	}

	public boolean getSaveOutput() {
		return this._saveOutput;
	}

	public String getSoapAction() {
		return this._soapAction;
	}

	/**
	 * Uses the same index checks as getMessage(int), applied to the stage list.
	 */
	public Stage getStage(int index) throws IndexOutOfBoundsException {
		if ((index < 0) || (index > _stageList.size())) throw new IndexOutOfBoundsException();
		return (Stage) _stageList.elementAt(index);
	}

	public Stage[] getStage() {
		int size = _stageList.size();
		Stage[] mArray = new Stage[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (Stage) _stageList.elementAt(index);
		}
		return mArray;
	}

	public int getStageCount() {
		return _stageList.size();
	}

	public int getTimeout() {
		return this._timeout;
	}

	public boolean getTimeoutAggregate() {
		return this._timeoutAggregate;
	}

	public boolean getTranslationRequired() {
		return this._translationRequired;
	}

	public TranslationValidation getTranslationValidation() {
		return this._translationValidation;
	}

	public TransportDetails getTransportDetails() {
		return this._transportDetails;
	}

	public String getUseSoapAction() {
		return this._useSoapAction;
	}

	public boolean hasBypassSession() {
		return this._has_bypassSession;
	}

	public boolean hasDoOutPut() {
		return this._has_doOutPut;
	}

	public boolean hasIncludeRequest() {
		return this._has_includeRequest;
	}

	public boolean hasLogging() {
		return this._has_logging;
	}

	public boolean hasMinTimeout() {
		return this._has_minTimeout;
	}

	public boolean hasResponsePercent() {
		return this._has_responsePercent;
	}

	public boolean hasReturnSession() {
		return this._has_returnSession;
	}

	public boolean hasSaveOutput() {
		return this._has_saveOutput;
	}

	public boolean hasTimeout() {
		return this._has_timeout;
	}

	public boolean hasTimeoutAggregate() {
		return this._has_timeoutAggregate;
	}

	public boolean hasTranslationRequired() {
		return this._has_translationRequired;
	}

	/**
	 * Turns a ValidationException from validate into false. Any other exception raised during
	 * validation still reaches the caller.
	 */
	public boolean isValid() {
		try {
			this.validate();
		} catch (ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * Delegates to Castor's static Marshaller, which writes this object as XML to the Writer. It
	 * is declared to throw ValidationException as well as MarshalException.
	 */
	public void marshal(Writer out) throws MarshalException, ValidationException {
		Marshaller.marshal(this, out);
	}

	public void marshal(ContentHandler handler) throws IOException, MarshalException, ValidationException {
		Marshaller.marshal(this, handler);
	}

	public void removeAllMessage() {
		_messageList.removeAllElements();
	}

	public void removeAllRuleset() {
		_rulesetList.removeAllElements();
	}

	public void removeAllStage() {
		_stageList.removeAllElements();
	}

	/**
	 * elementAt runs before removeElementAt, so a bad index throws while the list is still
	 * unchanged. On success, later elements shift down by one.
	 */
	public Message removeMessage(int index) {
		Object obj = _messageList.elementAt(index);
		_messageList.removeElementAt(index);
		return (Message) obj;
	}

	public Ruleset removeRuleset(int index) {
		Object obj = _rulesetList.elementAt(index);
		_rulesetList.removeElementAt(index);
		return (Ruleset) obj;
	}

	public Stage removeStage(int index) {
		Object obj = _stageList.elementAt(index);
		_stageList.removeElementAt(index);
		return (Stage) obj;
	}

	/**
	 * Setting any flagged primitive always raises its _has_ flag, even when the new value equals
	 * the field's default.
	 */
	public void setBypassSession(boolean bypassSession) {
		this._bypassSession = bypassSession;
		this._has_bypassSession = true;
	}

	public void setDataFormat(AggregationDataFormatType dataFormat) {
		this._dataFormat = dataFormat;
	}

	public void setDateCompiled(String dateCompiled) {
		this._dateCompiled = dateCompiled;
	}

	public void setDateDeployed(String dateDeployed) {
		this._dateDeployed = dateDeployed;
	}

	public void setDateModified(String dateModified) {
		this._dateModified = dateModified;
	}

	public void setDoOutPut(boolean doOutPut) {
		this._doOutPut = doOutPut;
		this._has_doOutPut = true;
	}

	public void setDowntimeConfiguration(DowntimeConfiguration downtimeConfiguration) {
		this._downtimeConfiguration = downtimeConfiguration;
	}

	public void setHttpHostURL(String httpHostURL) {
		this._httpHostURL = httpHostURL;
	}

	public void setIncludeRequest(boolean includeRequest) {
		this._includeRequest = includeRequest;
		this._has_includeRequest = true;
	}

	public void setInputXSL(String inputXSL) {
		this._inputXSL = inputXSL;
	}

	public void setLogging(boolean logging) {
		this._logging = logging;
		this._has_logging = true;
	}

	/**
	 * Applies two checks: the range check against size() and a ceiling that rejects index 10 and
	 * above, in line with addMessage's ten-message cap. setElementAt then replaces the element in
	 * place without changing the size.
	 */
	public void setMessage(int index, Message vMessage) throws IndexOutOfBoundsException {
		if ((index < 0) || (index > _messageList.size())) throw new IndexOutOfBoundsException();
		if (index >= 10) throw new IndexOutOfBoundsException();
		_messageList.setElementAt(vMessage, index);
	}

	/**
	 * Replaces the whole list by clearing it first and then appending in array order, without the
	 * ten-message cap that addMessage enforces. A null array throws NullPointerException after the
	 * list has already been cleared.
	 */
	public void setMessage(Message[] messageArray) {
		_messageList.removeAllElements();
		for (int i = 0; i < messageArray.length; i++) {
			_messageList.addElement(messageArray[i]);
		}
	}

	public void setMinTimeout(int minTimeout) {
		this._minTimeout = minTimeout;
		this._has_minTimeout = true;
	}

	public void setName(String name) {
		this._name = name;
	}

	public void setOutputXSL(String outputXSL) {
		this._outputXSL = outputXSL;
	}

	public void setRequestTag(String requestTag) {
		this._requestTag = requestTag;
	}

	public void setResponsePercent(int responsePercent) {
		this._responsePercent = responsePercent;
		this._has_responsePercent = true;
	}

	public void setResponseTag(String responseTag) {
		this._responseTag = responseTag;
	}

	public void setResponseTemplate(ResponseTemplate responseTemplate) {
		this._responseTemplate = responseTemplate;
	}

	public void setReturnSession(boolean returnSession) {
		this._returnSession = returnSession;
		this._has_returnSession = true;
	}

	/**
	 * Replaces the element in place after the range check, with no count ceiling, unlike
	 * setMessage.
	 */
	public void setRuleset(int index, Ruleset vRuleset) throws IndexOutOfBoundsException {
		if ((index < 0) || (index > _rulesetList.size())) throw new IndexOutOfBoundsException();
		_rulesetList.setElementAt(vRuleset, index);
	}

	/**
	 * Clears the list, then appends the array's elements in order. As with setMessage, a null
	 * array leaves the list empty before the exception.
	 */
	public void setRuleset(Ruleset[] rulesetArray) {
		_rulesetList.removeAllElements();
		for (int i = 0; i < rulesetArray.length; i++) {
			_rulesetList.addElement(rulesetArray[i]);
		}
	}

	public void setSaveOutput(boolean saveOutput) {
		this._saveOutput = saveOutput;
		this._has_saveOutput = true;
	}

	public void setSoapAction(String soapAction) {
		this._soapAction = soapAction;
	}

	public void setStage(int index, Stage vStage) throws IndexOutOfBoundsException {
		if ((index < 0) || (index > _stageList.size())) throw new IndexOutOfBoundsException();
		_stageList.setElementAt(vStage, index);
	}

	public void setStage(Stage[] stageArray) {
		_stageList.removeAllElements();
		for (int i = 0; i < stageArray.length; i++) {
			_stageList.addElement(stageArray[i]);
		}
	}

	public void setTimeout(int timeout) {
		this._timeout = timeout;
		this._has_timeout = true;
	}

	public void setTimeoutAggregate(boolean timeoutAggregate) {
		this._timeoutAggregate = timeoutAggregate;
		this._has_timeoutAggregate = true;
	}

	public void setTranslationRequired(boolean translationRequired) {
		this._translationRequired = translationRequired;
		this._has_translationRequired = true;
	}

	public void setTranslationValidation(TranslationValidation translationValidation) {
		this._translationValidation = translationValidation;
	}

	public void setTransportDetails(TransportDetails transportDetails) {
		this._transportDetails = transportDetails;
	}

	public void setUseSoapAction(String useSoapAction) {
		this._useSoapAction = useSoapAction;
	}

	/**
	 * Static factory: Castor's Unmarshaller builds an Aggregation from the XML read from the
	 * Reader, and the result is cast to that type.
	 */
	public static Aggregation unmarshal(Reader reader) throws MarshalException, ValidationException {
		return (Aggregation) Unmarshaller.unmarshal(Aggregation.class, reader);
	}

	/**
	 * Builds a new Castor Validator on each call and checks this object, throwing
	 * ValidationException when a check fails.
	 */
	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}
}
