package com.melsania.serviceProvider;

import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.messaging.MessageWrapper;
import com.melsania.messaging.ResponseMessageWrapper;
import com.melsania.statistics.StatisticsCentral;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.statistics.StatisticsEntry;
import com.melsania.statistics.StatisticsMinMaxRange;
import com.melsania.utils.DOMUtilities;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class implements the 'hard-wired' transaction logic for OJ_1PhaseRQ and OJ_2PhaseRQ requests
 */

public class SPMTransaction {

	/**
	 * These statistics are static, created once at class load and shared by every transaction.
	 */
	private static ConfigBeanRuntime config = ConfigBeanRuntime.getInstance();
	private static StatisticsCentral statsController = StatisticsCentral.getInstance("xDistributor", config.getServerName());
	private static StatisticsComponent stats = statsController.newComponent(StatisticsComponent.CLIENT_COMPONENT,
			StatisticsComponent.SPM_COMPONENT,
			"SPM");

	private static StatisticsMinMaxRange onePhaseResponse = stats.newMinMaxRange("ResponseTime|OJ_1PhaseRQ", 30, 5);
	private static StatisticsEntry onePhaseRequests  = stats.newCounter("Request|OJ_1PhaseRQ");
	private static StatisticsEntry onePhaseResponses = stats.newCounter("Response|OJ_1PhaseRQ");
	private static StatisticsEntry onePhaseErrors    = stats.newCounter("Rollback|OJ_1PhaseRQ");

	private static StatisticsMinMaxRange twoPhaseResponse = stats.newMinMaxRange("ResponseTime|OJ_2PhaseRQ", 30, 5);
	private static StatisticsEntry twoPhaseRequests  = stats.newCounter("Request|OJ_2PhaseRQ");
	private static StatisticsEntry twoPhaseResponses = stats.newCounter("Response|OJ_2PhaseRQ");
	private static StatisticsEntry twoPhaseErrors    = stats.newCounter("Rollback|OJ_2PhaseRQ");


	private final ServiceProviderManager spm; // spm, provides core simulation functionality

	/**
	 * Merged persistent data carried from one component request to the next. It only ever holds
	 * keys starting with "1Phase" or "2Phase".
	 */
	private final Hashtable txPersistent; // hashtable HashMaps for the transaction

	private Map flowPersistent = null;		// initial map passed from VM
	private String forceLogging = null;	// force the Logging state of the request / flow

	private boolean external = true;	// were we sent here via sockets?
	private MessageWrapper parent = null;	// the composite request, whose caller each component keeps

	private final Vector requests = new Vector();	// internal list of requests
	private final Vector responses = new Vector();	// internal list of responses

	public SPMTransaction(ServiceProviderManager spm) {
		this.spm = spm;
		this.txPersistent = new Hashtable();	// consolidated list of all persistent data
	}

	/**
	 * Runs each child element of the root as a component request, in document order. Under 1Phase
	 * a failure is counted and later components still run. Under 2Phase or AllowRollback the first
	 * failure stops the loop, rolls back the earlier components and skips the commit. Responses
	 * are returned in request order.
	 */
	public ResponseMessageWrapper process(MessageWrapper request) throws Exception {
		long start;

		this.forceLogging = request.getForceLogging();
		this.flowPersistent = request.getPersistentMaps();
		this.external = request.isExternal();
		this.parent = request;

		String tag = request.getTagName();
		boolean onePhase = tag.equals("OJ_1PhaseRQ");
		boolean twoPhase = tag.equals("OJ_2PhaseRQ");
		boolean error = false;
		
		if (onePhase) {
			onePhaseRequests.increment();
		}
		if (twoPhase) {
			twoPhaseRequests.increment();			
		}
		
		start = System.currentTimeMillis();

		// get the MessageWrapper for this msg / request
		Document reqdoc = (Document) request.getNode();
		Element root = reqdoc.getDocumentElement();

		// dispatch the component transaction according to rollback, etc.
		boolean allowRollback = allowRollback(root);
		// Non-element children, such as whitespace text, are skipped.
		NodeList nl = root.getChildNodes();	// each child element is a component message

		int size = nl.getLength();

		for (int i = 0; i < size; i++) {
			Node node = nl.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element elem = (Element) node;
				boolean ok = first(elem);
				if (!ok) {
					// we failed on the first phase

					if (twoPhase || allowRollback) {
						if (onePhase) {
							onePhaseErrors.increment();
						} else {
							twoPhaseErrors.increment();
						}
						
						// The failed request is already the last entry in requests and responses.
						// Rollback leaves it out, so its first-phase response is returned as is.
						rollback();
						error = true;
						break;
					} else if (onePhase) {
						onePhaseErrors.increment();
					}
				}
			}
		}

		// Only 2Phase commits. A 1Phase request with AllowRollback can roll back but never
		// commits.
		if (twoPhase && !error) {	// only commit if no error was received
			commit();
		}

		// generate the return wrapper with all the ResponseMessages in it
		Document doc = DOMUtilities.newDocument();

		Element topElement;
		if (onePhase) {
			topElement = doc.createElementNS("http://www.openjawtech.com/2005", "OJ_1PhaseRS");
			doc.appendChild(topElement);
		} else if (twoPhase) {
			topElement = doc.createElementNS("http://www.openjawtech.com/2005", "OJ_2PhaseRS");
			doc.appendChild(topElement);
		}

		for (int i = 0; i < responses.size(); i++) {

			ResponseMessageWrapper responseWrapper = (ResponseMessageWrapper) responses.elementAt(i);

			Document responseDoc = (Document) responseWrapper.getNode();

			Node element = responseDoc.getDocumentElement();
			// Each response belongs to another document. It must be imported, because appending a
			// foreign node throws WRONG_DOCUMENT_ERR.
			Node nodeCopy = doc.importNode(element, true);

			doc.getDocumentElement().appendChild(nodeCopy);
		}

		// The measured time includes any rollback or commit.
		long diff = System.currentTimeMillis() - start;
	
		if (onePhase){
			onePhaseResponses.increment();
			onePhaseResponse.addValue(diff);
		} else if (twoPhase){
			twoPhaseResponses.increment();
			twoPhaseResponse.addValue(diff);
		}
		
		return new ResponseMessageWrapper("", doc);
	}

	/**
	 * Allow Rollback
	 */
	public boolean allowRollback(Element transaction) {
		// Only the exact lowercase value "true" enables rollback.
		String allow = transaction.getAttribute("AllowRollback");

		if (allow == null) {
			return false;
		}

		return allow.equals("true");
	}

	/**
	 * Runs the first phase for a single component request, marked with 2Phase status 0,
	 * carrying the transaction's persistent data in and out.
	 * Returns false if the response requests a rollback.
	 */
	private boolean first(Element elem) throws Exception {
		boolean ok;

		try {

			// create a new document and import the child node into this new document,
			// this document can then be used as this new message wrapper doc.
			Document clonedDoc = DOMUtilities.newDocument();

			// The element is copied into its own document so it becomes the root of the component
			// request, and the original request tree is left unchanged.
			Node workingNode = clonedDoc.importNode(elem, true);
			clonedDoc.appendChild(workingNode);	// set the new working node up as the root element

			MessageWrapper child = new MessageWrapper(clonedDoc);
			// set the forceLogging and persistent data
			child.setForceLogging(this.forceLogging);
			child.setPersistentMaps(this.flowPersistent);
			// and the caller, by which the component's client is found
			child.setClientIP(parent.getClientIP());
			child.setClientUsername(parent.getClientUsername());
			child.setClientDName(parent.getClientDName());
			child.setSecureChannel(parent.wasSecureChannel());

			// get the persistent data for this flow into the vm
			copyHashtables(this.txPersistent, child.valueHash);

			child.set2PhaseStatus(MessageWrapper.TWO_PHASE_1ST);

			// run the SPM processing code
			spm.resetResponses();
			// Requests and responses share an index, which rollback and commit rely on.
			requests.addElement(child);	// add the request to the internal requests list

			ResponseMessageWrapper childResponse;

			if (this.external) {
				// External requests go through translation. Internal ones call the SPM directly
				// and have their response elements ordered here.
				childResponse = new SPMTranslation(spm).process(child, null);
			} else {
				childResponse = spm.process(child, null);
				childResponse.orderElements();
			}

			// update the persistent data
			copyHashtables(child.valueHash, this.txPersistent);

			responses.addElement(childResponse);
			
			ok = !childResponse.getRollback();
		} finally {
			// Runs even when processing throws, so thread-local state never carries over to the
			// next component.
			ServiceProviderManager.clearThreadLocal();
		}

		return ok;
	}

	/**
	 * Sends a rollback (2Phase status 2) for every request before the last one, which failed.
	 */
	private void rollback() throws Exception {

		// size() - 1 leaves out the last request, which is the one that failed.
		for (int i = 0; i < requests.size() - 1; i++) {
			try {
				// rollback from this point
				spm.resetResponses();

				MessageWrapper req = (MessageWrapper) requests.elementAt(i);

				ResponseMessageWrapper rsp = (ResponseMessageWrapper) responses.elementAt(i);

				// Clears the stored message name so it is resolved again for the new phase.
				req.resetMessageName();

				req.set2PhaseStatus(MessageWrapper.TWO_PHASE_ROLLBACK);
				req.setStage(null);

				// put the persistent data into the vm (from a merged hashtable)
				copyHashtables(this.txPersistent, req.valueHash);

				// Drops the service provider requests made in the first phase before reprocessing.
				req.getServiceProviderRequests().clear();	// drop requests made in the 1st phase
				// The previous response is passed in, and the result replaces it at the same
				// index.
				rsp = spm.process(req, rsp);

				rsp.orderElements();

				// read the persistent data from the vm (and store in the single merged hashtable)
				copyHashtables(req.valueHash, this.txPersistent);

				responses.setElementAt(rsp, i);	// add new response
			} finally {
				ServiceProviderManager.clearThreadLocal();
			}
		}
	}

	/**
	 * Sends the commit (2Phase status 1) for every request in order.
	 */
	private void commit() throws Exception {

		// Commits run in request order, and each one sees the persistent data written by the
		// commits before it.
		for (int i = 0; i < requests.size(); i++) {
			// set commit phase for this point
			try {
				spm.resetResponses();

				MessageWrapper req = (MessageWrapper) requests.elementAt(i);

				ResponseMessageWrapper rsp = (ResponseMessageWrapper) responses.elementAt(i);

				req.resetMessageName();

				// get the persistent data for this flow into the vm
				copyHashtables(this.txPersistent, req.valueHash);

				req.set2PhaseStatus(MessageWrapper.TWO_PHASE_COMMIT);
				req.setStage(null);

				req.getServiceProviderRequests().clear();
				rsp = spm.process(req, rsp);

				rsp.orderElements();

				// update the persistent data
				copyHashtables(req.valueHash, this.txPersistent);

				responses.setElementAt(rsp, i);	// add new response
			} finally {
				ServiceProviderManager.clearThreadLocal();
			}
		}
	}

	/**
	 * Sets up a consolidated list of all persistent data for given transaction / flow,
	 * filtering out the non-persistent data that isn't needed for the transaction
	 */
	private void copyHashtables(Hashtable from, Hashtable to) {
		// A null source leaves the target unchanged.
		if (from == null) {
			return;
		} else if (to == null) {
			to = new Hashtable();
		} else {
			// clear the old data from the 'to' map, to avoid nested txs contaminating each other!
			to.clear();
		}

		Enumeration items = from.keys();

		while (items.hasMoreElements()) {
			String key = (String) items.nextElement();
			// the persistent data is the only stuff we're interested in for this class
			if (key.startsWith("2Phase") || key.startsWith("1Phase")) {
				Object value = from.get(key);

				to.put(key, value);
			}
		}
	}

}
