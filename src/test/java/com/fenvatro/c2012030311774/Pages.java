package com.fenvatro.c2012030311774;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Local HTTP server that the JVM proxy settings point at: every address that the app asks for
 * reaches it whole, and it answers with the pages that a test gives for that address.
 */
public class Pages {
	private final HttpServer server;
	private final Map<String, LinkedList<byte[]>> answers = new ConcurrentHashMap<String, LinkedList<byte[]>>();
	/** Each request as "METHOD address body". */
	final List<String> asked = new CopyOnWriteArrayList<String>();
	/** The thread that last opened each address, seen by the JVM's proxy selector. */
	static final Map<String, Thread> threads = new ConcurrentHashMap<String, Thread>();

	static {
		final ProxySelector system = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				threads.put(uri.toString(), Thread.currentThread());
				return system.select(uri);
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				system.connectFailed(uri, address, e);
			}
		});
	}

	Pages() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::answer);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	/** Answers address with these bodies in turn, the last one from then on; null is a 500. */
	void put(String address, byte[]... bodies) {
		LinkedList<byte[]> list = new LinkedList<byte[]>();
		for (byte[] body : bodies) {
			list.add(body);
		}
		answers.put(address, list);
	}

	void put(String address, String html) throws Exception {
		put(address, html.getBytes("UTF-8"));
	}

	private void answer(HttpExchange exchange) {
		try {
			String address = exchange.getRequestURI().toString();
			Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
			asked.add(exchange.getRequestMethod() + " " + address + " " + (body.hasNext() ? body.next() : ""));
			LinkedList<byte[]> list = answers.get(address);
			byte[] bytes = list == null ? null : list.size() > 1 ? list.removeFirst() : list.getFirst();
			if (bytes == null) {
				exchange.sendResponseHeaders(list == null ? 404 : 500, -1);
			} else {
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	void stop() {
		server.stop(0);
	}
}
