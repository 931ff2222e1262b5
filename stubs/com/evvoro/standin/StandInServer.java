// Stand-in for the app's servers, written for this project (the real ones can't be had): one small
// HTTP server that the tests and the start command run on this machine, on port 80 of the loopback
// address; stubs/hosts maps the app's .example host names to it. It serves the files of a content
// folder under the paths the app requests, answers the SOAP 1.1 calls of URLsearch, PrefetchData,
// PrefetchStickerData, Request_clickcounter and the banner tasks from that folder, and answers
// Parse's calls with a plain success JSON.
// Run: java com.evvoro.standin.StandInServer <content folder> [port, default 80]
package com.evvoro.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StandInServer {

	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	File content;
	HttpServer server;
	ExecutorService executor;
	HashMap<String, Integer> clicks = new HashMap<String, Integer>();

	public StandInServer(File content) {
		this.content = content;
	}

	public static void main(String[] args) throws IOException {
		new StandInServer(new File(args[0])).start(args.length > 1 ? Integer.parseInt(args[1]) : 80);
	}

	public void start(int port) throws IOException {
		InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
		// another run on this machine may hold the port for a while
		for (int i = 0; server == null; i++) {
			try {
				server = HttpServer.create(address, 0);
			} catch (BindException e) {
				if (i == 120)
					throw e;
				try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					throw e;
				}
			}
		}
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					answer(exchange);
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
		server = null;
	}

	/** How many clickcount_bypackagename calls came from this package. */
	public synchronized int clicks(String packageFrom) {
		Integer n = clicks.get(packageFrom);
		return n == null ? 0 : n;
	}

	void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] request = read(exchange.getRequestBody());
		if (path.startsWith("/parse/")) {
			// Every /parse/ request gets status 200 and an empty JSON object, whatever its method,
			// path or body. A real Parse Server answers an object creation with 201 Created and a
			// body that holds the new objectId and createdAt; this stub sends neither.
			send(exchange, 200, "application/json", "{}".getBytes("UTF-8"));
		} else if ("POST".equals(exchange.getRequestMethod())) {
			soap(exchange, request);
		} else {
			File file = new File(content, path);
			if (file.isFile())
				send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
			else
				send(exchange, 404, "text/plain", "Not Found".getBytes("UTF-8"));
		}
	}

	// a .NET style service: <methodResponse><methodResult><string>..</string>..</methodResult></methodResponse>
	void soap(HttpExchange exchange, byte[] request) throws IOException {
		String xml;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder()
					.parse(new ByteArrayInputStream(request))
					.getElementsByTagNameNS(ENV, "Body").item(0);
			Element method = child(body, null);
			String name = method.getLocalName();
			String tag = "string";
			List<String> result;
			if (name.equals("get_url_as_asked") || name.equals("get_file_list")) {
				File folder = new File(content, "keyboarddictionary/" + text(method, "subfoldername"));
				result = name.equals("get_file_list") ? fileNames(folder) : baseNames(folder);
			} else if (name.equals("get_sticker_list")) {
				result = stickers(new File(content, "stickers/" + text(method, "packagename")));
			} else if (name.equals("clickcount_bypackagename")) {
				tag = "int";
				result = Arrays.asList("" + click(text(method, "packagefrom")));
			} else if ("ns_applistby_apppackagename".equals(method.getNamespaceURI())) {
				// banner lists: the lines of applist/<method>.txt, none without it
				File list = new File(content, "applist/" + name + ".txt");
				result = list.isFile() ? Files.readAllLines(list.toPath()) : new ArrayList<String>();
			} else {
				throw new Exception("Server did not recognize the value of HTTP Header SOAPAction: " + name);
			}
			StringBuilder out = new StringBuilder("<" + name + "Response xmlns=\"" + method.getNamespaceURI()
					+ "\"><" + name + "Result>");
			for (String s : result)
				out.append("<" + tag + ">").append(escape(s)).append("</" + tag + ">");
			xml = out.append("</" + name + "Result></" + name + "Response>").toString();
		} catch (Exception e) {
			xml = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape("" + e.getMessage())
					+ "</faultstring></soap:Fault>";
		}
		send(exchange, xml.startsWith("<soap:Fault>") ? 500 : 200, "text/xml; charset=utf-8",
				("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
						+ xml + "</soap:Body></soap:Envelope>").getBytes("UTF-8"));
	}

	synchronized int click(String packageFrom) {
		clicks.put(packageFrom, clicks(packageFrom) + 1);
		return clicks(packageFrom);
	}

	static List<String> fileNames(File folder) throws IOException {
		String[] names = folder.list();
		if (names == null)
			throw new IOException("No such folder: " + folder.getName());
		Arrays.sort(names);
		List<String> files = new ArrayList<String>();
		for (String name : names)
			if (new File(folder, name).isFile())
				files.add(name);
		return files;
	}

	// distinct names without extension, leaving out the category row icons
	static List<String> baseNames(File folder) throws IOException {
		List<String> names = new ArrayList<String>();
		for (String file : fileNames(folder)) {
			String name = file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file;
			if (!name.endsWith("_row_icon") && !names.contains(name))
				names.add(name);
		}
		return names;
	}

	// "name,count,size" of each pack zip: its number of entries and its size in bytes
	static List<String> stickers(File folder) throws IOException {
		List<String> packs = new ArrayList<String>();
		for (String file : fileNames(folder)) {
			if (!file.endsWith(".zip"))
				continue;
			File zip = new File(folder, file);
			ZipFile zf = new ZipFile(zip);
			packs.add(file.substring(0, file.length() - 4) + "," + zf.size() + "," + zip.length());
			zf.close();
		}
		return packs;
	}

	static Element child(Element parent, String name) throws IOException {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && (name == null || name.equals(n.getLocalName())))
				return (Element) n;
		throw new IOException("Missing element " + name);
	}

	static String text(Element method, String name) throws IOException {
		return child(method, name).getTextContent();
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
