/*
 * Runs the management jobs against a copy of the sample home, installed again before each test,
 * and ConfigBeanRuntime is refreshed so it reads that copy. Alert mail goes to an in-process
 * GreenMail SMTP server and web alerts go to a JDK HttpServer that queues each request it gets.
 * Log messages go to files under DEMO's logging folder, and a JMS text message travels through the
 * configured logging topic to a MessageHandler. Tests change the runtime configuration objects in
 * memory after the refresh rather than editing files. Bounded queues polled with timeouts let the
 * assertions wait for work done on other threads.
 */
package com.melsania.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.melsania.config.rules.AlertProvider;
import com.melsania.config.rules.LoggingFileRepository;
import com.melsania.config.rules.Web;
import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.configurator.SampleHome;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.Message;
import javax.jms.TextMessage;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.naming.InitialContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The management jobs on a copy of the sample home (client DEMO): an alert mailed to an SMTP
 * server and posted to a URL, user log messages written to rotating files, and a message
 * published to the configured logging topic reaching the subscriber's handler.
 */
public class ManagementTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private ConfigBeanRuntime config;

	@Before
	public void copyHome() throws Exception {
		SampleHome.install(temp.getRoot());
		config = ConfigBeanRuntime.getInstance();
		config.refresh();
	}

	private static int freePort() throws Exception {
		// Port 0 lets the system pick a free port; the socket is closed again so SMTP can bind
		// there.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@Test
	public void alertIsMailed() throws Exception {
		// EmailClient sends through the JVM's default mail session, which keeps the settings it was
		// first made with (here, or by an earlier test), so the server listens where that session sends
		Properties props = new Properties();
		props.put("mail.smtp.host", "127.0.0.1");
		props.put("mail.smtp.port", String.valueOf(freePort()));
		Session session = Session.getDefaultInstance(props, null);
		GreenMail mail = new GreenMail(new ServerSetup(Integer.parseInt(session.getProperty("mail.smtp.port")), "127.0.0.1", "smtp"));
		mail.start();
		try {
			// Client DEMO, alert level 3, text "disk full"; the call has to report success.
			assertTrue(new Alert().processMessage("DEMO", "Client", 3, "disk full", null));
			MimeMessage[] got = mail.getReceivedMessages();
			assertEquals(1, got.length);
			assertEquals("MelsaNia alert", got[0].getSubject());
			assertEquals("postmaster@localhost", got[0].getAllRecipients()[0].toString());
			assertEquals("spm@localhost", got[0].getFrom()[0].toString());
			String body = ((String) got[0].getContent()).trim();
			// The body must be "Date = " with three fields separated by colons, the last a
			// four-digit year, then "Time = " with two fields, then the alert text.
			assertTrue(body, body.matches("Date = \\d+:\\w+:\\d{4} Time = \\d+:\\d+ disk full"));

			// a file named for a mail is attached after its text and HTML parts
			File file = temp.newFile("report.txt");
			Files.write(file.toPath(), "disk report".getBytes("UTF-8"));
			EmailClient client = new EmailClient();
			client.addDestinationAddress("postmaster@localhost");
			assertTrue(client.sendHTMLMessage("text", "<p>html</p>", file.getPath(), "spm@localhost", "127.0.0.1", "report", "mixed"));
			// The alert was the first message received, so the HTML mail is the second.
			MimeMultipart parts = (MimeMultipart) mail.getReceivedMessages()[1].getContent();
			assertEquals(3, parts.getCount());
			// The attachment is the third part and keeps the file's name.
			assertEquals("report.txt", parts.getBodyPart(2).getFileName());
			assertEquals("disk report", parts.getBodyPart(2).getContent());
		} finally {
			mail.stop();
		}
	}

	@Test
	public void alertIsPosted() throws Exception {
		// Capacity 4 is more than the one post the test expects; add would throw if the queue were
		// full.
		final BlockingQueue<String> posts = new ArrayBlockingQueue<String>(4);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/alerts", exchange -> {
			posts.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), "ISO-8859-1"));
			// Status 204 with length -1 sends a response with no body.
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.start();
		try {
			Web web = new Web();
			web.addWebURL("http://127.0.0.1:" + server.getAddress().getPort() + "/alerts");
			AlertProvider provider = config.getAlertProvider("DEMO", "Client");
			// Without email only the web delivery is left, and with the date off the posted body
			// starts at "Time =".
			provider.getAlertProviderTypeChoice().setEmail(null);
			provider.getAlertProviderTypeChoice().setWeb(web);
			provider.getAlertElements().setDate(false);

			assertTrue(new Alert().processMessage("DEMO", "Client", 3, "disk full", null));
			// poll gives null if no post arrives within 5 seconds, which the assertion below
			// reports.
			String post = posts.poll(5, TimeUnit.SECONDS);
			assertTrue(post, post != null && post.matches("POST Time = \\d+:\\d+ disk full\n"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void logMessagesRotate() throws Exception {
		LoggingFileRepository repository = config.getLoggingProvider("DEMO", "Client")
				.getLoggingStorageTypeChoice().getLoggingFileRepository();
		// With a maximum size of 20 and 2 kept files, each message starts a new file: after
		// messages 1 to 4, DEMO.log holds 4, DEMO.log0 holds 3, DEMO.log1 holds 2 and message 1 is
		// dropped, which leaves 3 files.
		repository.setMaxFileSize(20);
		repository.setMaxFiles(2);
		File logs = new File(temp.getRoot(), "config/melsania/Client/DEMO/logging");

		FileLogger logger = new FileLogger();
		for (int i = 1; i <= 3; i++)
			logger.processMessage("DEMO", "Client", 1, "message " + i);
		// a new logger (as after a restart) carries on from the files it finds
		new FileLogger().processMessage("DEMO", "Client", 1, "message 4");

		assertTrue(read(new File(logs, "DEMO.log")).endsWith("message 4\n"));
		assertTrue(read(new File(logs, "DEMO.log0")).endsWith("message 3\n"));
		assertTrue(read(new File(logs, "DEMO.log1")).endsWith("message 2\n"));
		assertFalse(new File(logs, "DEMO.log2").exists());
		assertEquals(3, logs.list().length);
	}

	@Test
	public void unnamedLogFileTakesDefaultName() throws Exception {
		// Without a name, the log file is xdistributor.log in the same logging folder.
		config.getLoggingProvider("DEMO", "Client").getLoggingStorageTypeChoice().getLoggingFileRepository().setName(null);
		new FileLogger().processMessage("DEMO", "Client", 1, "message 1");
		assertTrue(read(new File(temp.getRoot(), "config/melsania/Client/DEMO/logging/xdistributor.log")).endsWith("message 1\n"));
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void topicMessageReachesHandler() throws Exception {
		final BlockingQueue<String> handled = new ArrayBlockingQueue<String>(4);
		MessageHandler handler = new MessageHandler() {
			public void processMessage(Message message) {
				try {
					// parseMessage fills the handler's userId, userType, displayLevel and
					// displayMessage fields; an exception is queued as text, so the assertion
					// shows it instead of waiting for a timeout.
					if (parseMessage(((TextMessage) message).getText()))
						handled.add(userId + "|" + userType + "|" + displayLevel + "|" + displayMessage);
				} catch (Exception e) {
					handled.add(e.toString());
				}
			}
			// Time and date display are off, so the handler sees only the four fields.
			public boolean displayTime() { return false; }
			public boolean displayDate() { return false; }
		};
		String topic = config.getLoggerTopic();
		Subscriber subscriber = new Subscriber(topic);
		// The listener is registered before start, so nothing arriving after start misses the
		// handler.
		subscriber.registerListener(new DataListener(handler));
		subscriber.start();
		try {
			// published through the same naming service the subscriber found its topic in
			InitialContext ctx = new InitialContext(System.getProperties());
			TopicConnection connection = ((TopicConnectionFactory) ctx.lookup("TopicConnectionFactory")).createTopicConnection();
			TopicSession session = connection.createTopicSession(false, TopicSession.AUTO_ACKNOWLEDGE);
			// The colon-separated text "DEMO:Client:2:queue full" should come out of parseMessage
			// as user DEMO, type Client, level 2 and message "queue full".
			session.createPublisher((javax.jms.Topic) ctx.lookup(topic)).publish(session.createTextMessage("DEMO:Client:2:queue full"));
			connection.close();
			// Delivery is asynchronous, so the handler's result is awaited for up to 10 seconds.
			assertEquals("DEMO|Client|2|queue full", handled.poll(10, TimeUnit.SECONDS));
		} finally {
			// The subscriber is closed even when the assertion fails.
			subscriber.close();
		}
	}
}
