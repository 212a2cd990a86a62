package com.melsania.utils;

import com.melsania.businessrules.BusinessRulesBean;
import com.melsania.businessrules.RuleBean;
import com.melsania.businessrules.RuleSetBean;
import com.melsania.businessrules.compiler.RuleCompiler;
import com.melsania.compiler.CompilationException;
import com.melsania.compiler.ParallelCompiler;
import com.melsania.config.rules.Client;
import com.melsania.config.rules.Supplier;
import com.melsania.configurator.ConfigBeanRuntime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Command line tool that compiles client, supplier and business rule configurations and prints
 * a status table for each of them.
 */
public class BatchCompiler
{
	private static final String spaces = "                                                              ";
	/**
	 * Dash runs of 10, 15 and 30 match the widths passed to print for Type, Name and Message.
	 */
	private static final String header = "----------+---------------+------------------------------+--------------------";
	private String home = "";
	
	private final ConfigBeanRuntime bean;
	private final ParallelCompiler compiler;
	
	/**
	 * Initialise this batch complier
	 * @throws CompilationException
	 */
	public BatchCompiler() throws CompilationException
	{
		// This property is read whenever a TransformerFactory is created, so it must be set before
		// the runtime bean and compiler are built for the Xalan XSLTC factory to be used in all
		// later transforms.
		System.setProperty("javax.xml.transform.TransformerFactory", "org.apache.xalan.xsltc.trax.TransformerFactoryImpl");
		this.bean=ConfigBeanRuntime.getInstance();
		this.compiler=new ParallelCompiler(this.bean);
	}
	
	/** 
	 * Specify the MelsaNia installation home directory
	 * @param home - the root directory of the MelsaNia installation
	 */
	public void setHome(String home)
	{
		this.home=home;
	}
	
	
	/**
	 * Pads s to len characters and then closes the cell with '|'. Longer text is not truncated, so
	 * it shifts the later columns. len minus the text length must not exceed the length of spaces.
	 */
	private void print(String s,int len)
	{
		System.out.print(s);
		int l1=s.length();
		if(l1<len)
			System.out.print(spaces.substring(0,len-l1));
		System.out.print('|');
	}
	
	private void println(String s)
	{
		System.out.println(s);
	}
	
	/**
	 * Each section prints its own heading, and an exception from one section skips the sections
	 * after it.
	 */
	private void compileAll() throws Exception
	{
		compileClients(null);
		compileSuppliers(null);
		compileBusiness(null);
	}

	
	/**compile Client rules*/
	private void compileClients(String filterCode) throws Exception
	{
		// Set to true once any entry passes the filter. It is read only to report a filter code
		// that matched nothing.
		boolean found=false;
		
		println(header);
		print("Type",10);
		print("Name",15);
		print("Message",30);
		println("Status");
		
		// compile client rules
		com.melsania.config.rules.Client[] clients=this.bean.getClientConfig();
		for(int i=0;i<clients.length;i++)
		{
			com.melsania.config.rules.Client client=clients[i];
			String clientId=client.getClientId();

			// filter out some clients
			if(filterCode!=null)
			{
				if(!clientId.equals(filterCode))
					continue;
			}
			
			// print header
			println(header);
			found=true;
			
			// and compile (yippee!)
			try
			{
				HashMap results=this.compiler.compile("Client",clientId);
				
				// First pass: allXslOk stays true only if every set has no messages. With two sets
				// where one reports a message, the clean set prints "OK - not compiled" rather
				// than "OK".
				boolean allXslOk=true;
				Iterator iter=results.keySet().iterator();
				while(iter.hasNext())
				{
					String service=(String)iter.next();
					HashSet messages=(HashSet)results.get(service);
					if(!messages.isEmpty())
					{
						allXslOk=false;
					}
				}
				
				// Second pass prints one row per clean set, or one row per message for a set with
				// messages. HashMap and HashSet order is unspecified, so row order can vary
				// between runs.
				iter=results.keySet().iterator();
				while(iter.hasNext())
				{
					String service=(String)iter.next();
					HashSet messages=(HashSet)results.get(service);
					if(messages.isEmpty())
					{
						// parsing completed without warnings or exceptions
						print("Client",10);
						print(clientId,15);
						print(service,30);
                                                if( allXslOk )                                                    
                                                    println("OK");
                                                else
                                                    println("OK - not compiled");
					}
					else
					{
						// a warning or exception occurred
						Iterator iter2=messages.iterator();
						while(iter2.hasNext())
						{
							String message=(String)iter2.next();
							print("Client",10);
							print(clientId,15);
							print(service,30);
							println(message.trim());
						}
					}
				}
			}
			catch (Throwable t)
			{
				// yikes!
				println(t.getMessage());
				// Catching Throwable here lets the loop go on with the next client after a
				// failure.
				t.printStackTrace();
			}
		}
		// Thrown only when a filter was given and nothing matched. main turns it into exit status
		// -1.
		if(!found && filterCode!=null)
			throw new Exception("Client "+filterCode+" does not exist (use the client Code/ID and not its name).");
	}

	
	/**compile Supplier rules*/
	private void compileSuppliers(String filterCode) throws Exception
	{
		boolean found=false;

		println(header);
		print("Type",10);
		print("Name",15);
		print("Message",30);
		println("Status");
		
		com.melsania.config.rules.Supplier[] suppliers=this.bean.getSupplierConfig();
		for(int i=0;i<suppliers.length;i++)
		{
			com.melsania.config.rules.Supplier supplier=suppliers[i];
			String supplierCode=supplier.getCode();
			
			// filter out some suppliers
			if(filterCode!=null)
			{
				if(!supplierCode.equals(filterCode))
					continue;
			}
			
			println(header);
			found=true;
			
			try
			{
				HashMap results=this.compiler.compile("Supplier",supplierCode);
				
				boolean allXslOk=true;
				Iterator iter=results.keySet().iterator();
				while(iter.hasNext())
				{
					String service=(String)iter.next();
					HashSet messages=(HashSet)results.get(service);
					if(!messages.isEmpty())
					{
						allXslOk=false;
					}
				}
				
				iter=results.keySet().iterator();
				while(iter.hasNext())
				{
					String service=(String)iter.next();
					HashSet messages=(HashSet)results.get(service);
					if(messages.isEmpty())
					{
						// parsing completed without warnings or exceptions
						print("Supplier",10);
						print(supplierCode,15);
						print(service,30);
                                                if( allXslOk )
                                                    println("OK");
                                                else
                                                    println("OK - not compiled");
					}
					else
					{
						// a warning or exception occurred
						Iterator iter2=messages.iterator();
						while(iter2.hasNext())
						{
							String message=(String)iter2.next();
							print("Supplier",10);
							print(supplierCode,15);
							print(service,30);
							println(message.trim());
						}
					}
				}
			}
			catch (Throwable t)
			{
				// yikes!
				println(t.getMessage());
				t.printStackTrace();
			}
		}
		if(!found && filterCode!=null)
			throw new Exception("Supplier "+filterCode+" does not exist (use the client Code/ID and not its name).");
	}

	
	/**compile Business rules*/
	private void compileBusiness(String filterCode) throws Exception
	{
		boolean found=false;

		println(header);
		print("Type",10);
		print("Name",15);
		print("Message",30);
		println("Status");

		// One RuleCompiler instance is shared by every rule of every rule set.
		com.melsania.businessrules.compiler.RuleCompiler comp=new com.melsania.businessrules.compiler.RuleCompiler(this.bean);
		
		BusinessRulesBean brb=new BusinessRulesBean();
		brb.setConfiguration(this.bean);
		String[] ruleSets=brb.getRuleSets();
		for (int i=0; i<ruleSets.length; i++)
		{	
			String ruleSet=ruleSets[i];
			// compile only certain business rules
			if(filterCode!=null)
			{
				if(!ruleSet.equals(filterCode))
					continue;
			}

			// A failure in loadRuleSetBean is not caught here. It ends this method and reaches
			// main, while compile failures are only printed in the outcome cell.
			println(header);
			found=true;
			
			// print rule header
			RuleSetBean rsb = brb.loadRuleSetBean(this.bean,ruleSet);
			// The row is printed without a line end, so the rule set's outcome from the try below
			// completes it.
			print("Business",10);
			print(ruleSets[i],15);
			print("<rule-set>",30);
			
			// compile rule set
			try 
			{
				rsb.compile(this.bean);
				println("Success");
			}
			catch (Throwable t)
			{
				// Only the message is printed, with no stack trace. A null message prints as
				// "null".
				println(t.getMessage());
			}

			// get list of rules and compile each one
			ArrayList ruleNames= rsb.getRuleNames();
			// Rule rows are printed even when the rule set itself failed to compile.
			for (int j=0; j<ruleNames.size(); j++)
			{
				String name=(String)ruleNames.get(j);
				RuleBean rule = (RuleBean)rsb.getRule(name);
				
				// print rule header
				print("Business",10);
				print(ruleSets[i],15);
				print(name,30);

				// compile rule
				try
				{
					comp.quickCompile(rule);
					println("Success");
				}
				catch (Throwable t)
				{
					println(t.getMessage());
				}
			}
		}
		if(!found && filterCode!=null)
			throw new Exception("Business rule-set "+filterCode+" does not exist.");
	}
	

	/**Main entry point into batch compiler*/
	public static void main(String[] argv)
	{
		int argc=argv.length;
		
		try 
		{
			// A missing second argument means every entry of the chosen type. Arguments after the
			// second are ignored.
			String arg1 = argc>0?argv[0]:null;
			String arg2 = argc>1?argv[1]:null;
			
			BatchCompiler bc = new BatchCompiler();
			
			if (arg1==null)
			{
				// compile all configuration
				bc.compileAll();
			}
			else 
			{	
				// Type names match case-sensitively, while help matches in any case.
				if(arg1.equals("Client"))
					bc.compileClients(arg2);
				else if(arg1.equals("Supplier"))
					bc.compileSuppliers(arg2);
				else if(arg1.equals("Business"))
					bc.compileBusiness(arg2);
				else if (arg1.equalsIgnoreCase("help") || arg1.equalsIgnoreCase("-help"))
				{
					String os=System.getProperty("os.name");
                                        if(os != null && os.toLowerCase().startsWith("windows"))
					{
						System.out.println("Usage:");
						System.out.println("  C:\\> compile.bat");
						System.out.println("  C:\\> compile.bat Client");
						System.out.println("  C:\\> compile.bat Client <code>");
						System.out.println("  C:\\> compile.bat Supplier");
						System.out.println("  C:\\> compile.bat Supplier <code>");
						System.out.println("  C:\\> compile.bat Business");
						System.out.println("  C:\\> compile.bat Business <rule-set>");
					}
                                        else
					{
						System.out.println("Usage:");
						System.out.println("  # compile.sh");
						System.out.println("  # compile.sh Client");
						System.out.println("  # compile.sh Client <code>");
						System.out.println("  # compile.sh Supplier");
						System.out.println("  # compile.sh Supplier <code>");
						System.out.println("  # compile.sh Business");
						System.out.println("  # compile.sh Business <rule-set>");
					}
				}
				else
					throw new Exception("First parameter (if used) must be \"Client\", \"Supplier\" or \"Business\"");
			}
			System.exit(0);
		}
		catch (Throwable t)
		{
			System.err.println("Compile failed: "+t.getMessage());
			t.printStackTrace();
			// Any Throwable gives a non-zero status. Most shells see -1 as 255.
			System.exit(-1);
	 	}
	}
}
