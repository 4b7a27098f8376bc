/*
 * Stand-in for the servers that the app talks to and that cannot be had here: the news server
 * (search.do, methods newsFetch and getWeather), the host of the news images and the usage-log
 * server (uplog). It listens on 127.0.0.1 and answers from the data files in stubs/data.
 * Start it by hand from the project folder:
 *     java stubs/server/com/renvalio/upnews/stubs/StandInServer.java 8080
 */
package com.renvalio.upnews.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer
{
	private static final Path DATA = Paths.get("stubs", "data");
	/** The first key under request-body is the method, as HttpManager.computeParams writes it. */
	private static final Pattern METHOD = Pattern.compile("\"request-body\"\\s*:\\s*\\{\\s*\"([^\"]+)\"");

	/** The decoded parameters of each log upload, in the order they came. */
	public final List<Map<String, String>> uploads = new CopyOnWriteArrayList<Map<String, String>>();
	private final HttpServer server;

	public StandInServer(int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/search/search.do", this::search);
		server.createContext("/images/", this::image);
		server.createContext("/log/uplog", this::uplog);
		server.start();
	}

	public String url(String path)
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop()
	{
		server.stop(0);
	}

	private void search(HttpExchange ex) throws IOException
	{
		Matcher m = METHOD.matcher(new String(ex.getRequestBody().readAllBytes(), UTF_8));
		String method = m.find() ? m.group(1) : "";
		String body;
		if (method.equals("newsFetch"))
		{
			String host = "http://" + ex.getRequestHeaders().getFirst("Host");
			String list = read("news.json").replace("\"imgUrl\": \"/", "\"imgUrl\": \"" + host + "/");
			body = "{\"response-body\":{\"newsFetch\":{\"list\":" + list + "}}}";
		}
		else if (method.equals("getWeather"))
		{
			body = "{\"response-body\":{\"getWeather\":" + read("weather.json") + "}}";
		}
		else
		{
			send(ex, 400, ("unknown method " + method).getBytes(UTF_8));
			return;
		}
		byte[] bytes = body.getBytes(UTF_8);
		String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
		if (accept != null && accept.contains("gzip"))
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (GZIPOutputStream gzip = new GZIPOutputStream(out))
			{
				gzip.write(bytes);
			}
			bytes = out.toByteArray();
			ex.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		send(ex, 200, bytes);
	}

	private void image(HttpExchange ex) throws IOException
	{
		Path file = DATA.resolve("images").resolve(Paths.get(ex.getRequestURI().getPath()).getFileName());
		if (Files.isRegularFile(file))
		{
			ex.getResponseHeaders().set("Content-Type", "image/png");
			send(ex, 200, Files.readAllBytes(file));
		}
		else
		{
			send(ex, 404, "no such image".getBytes(UTF_8));
		}
	}

	private void uplog(HttpExchange ex) throws IOException
	{
		Map<String, String> params = new LinkedHashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0)
			{
				params.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
			}
		}
		System.out.println("log upload " + params);
		uploads.add(params);
		send(ex, 200, "ok".getBytes(UTF_8));
	}

	private static String read(String name) throws IOException
	{
		return new String(Files.readAllBytes(DATA.resolve(name)), UTF_8);
	}

	private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException
	{
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException
	{
		StandInServer server = new StandInServer(Integer.parseInt(args[0]));
		System.out.println("stand-in server at " + server.url("/search/search.do"));
	}
}
