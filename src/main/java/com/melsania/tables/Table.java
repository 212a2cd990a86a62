/*
 * Declares what a rule table offers: locking for concurrent edits, naming and row names, metadata
 * and content, querying, XML conversion, committing, and the owner and time of the last change.
 */
package com.melsania.tables;

import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public interface Table {

	public static final String NAMESPACE = "http://www.openjawtech.com/xDistributor";

	// concurrency
	public void lock() throws TableException;
	public void unlock() throws TableException;
	public boolean locked();

	// identification
	public String getName();
	public String[] getRowNames();
	public String getRowNameColumn();
	public Document getRowNameDocument() throws ParserConfigurationException;
	public String getType();
	public String getCode();

	// data access
	public MetaData getMetaData();
	public Content getContent();

	// querying
	public boolean preprocess(Query query);
	/**
	 * In TableBase, weighting returns the matching rows sorted by descending weight. Without it,
	 * the rows come in no defined order.
	 */
	public List execute(Query query, boolean useWeighting);
	/**
	 * In TableBase, returns the single highest-weighted row, or null if none match. On a tie, the
	 * first row seen wins.
	 */
	public Map execute(Query query);

	// Document conversion
	public Document toDocument();

	// persisting
	public void commit() throws TableException;

	// internal table version & author
	public long getLastModified();
	public String getUsername();
	public String getAddress();

}
