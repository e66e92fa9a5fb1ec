/*
 * Stand-in for the update server and the web pages (EULA, open source, help, homepage) that the
 * app's URL strings name: an HTTP server on loopback (127.0.0.1) that serves the real files of
 * one folder, for test and local runs only. GET /a/b.xml answers the file <folder>/a/b.xml with
 * 200, or 404 when there is no such file. Nothing is generated: the run puts the files there.
 *
 * Start: java -cp <classes> com.privenex.standin.LocalFileServer <folder> [port]   (port 18080)
 */
package com.privenex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class LocalFileServer
{
	public static final int DEFAULT_PORT = 18080;

	private final HttpServer m_oServer;
	private final File m_oRoot;

	public LocalFileServer(File root, int port) throws IOException
	{
		m_oRoot = root.getCanonicalFile();
		m_oServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		m_oServer.createContext("/", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				serve(exchange);
			}
		});
	}

	public LocalFileServer start()
	{
		m_oServer.start();
		return this;
	}

	public void stop()
	{
		m_oServer.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException
	{
		try
		{
			URI uri = exchange.getRequestURI();
			File file = new File(m_oRoot, uri.getPath()).getCanonicalFile();
			boolean inside = file.getPath().startsWith(m_oRoot.getPath() + File.separator);
			if( !"GET".equals(exchange.getRequestMethod()) || !inside || !file.isFile() )
			{
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			String type = Files.probeContentType(file.toPath());
			if( file.getName().endsWith(".apk") )
				type = "application/vnd.android.package-archive";
			exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
			exchange.sendResponseHeaders(200, file.length());
			OutputStream os = exchange.getResponseBody();
			Files.copy(file.toPath(), os);
			os.close();
		}
		finally
		{
			exchange.close();
		}
	}

	public static void main(String[] args) throws IOException
	{
		if( args.length < 1 )
		{
			System.err.println("usage: LocalFileServer <folder> [port]");
			System.exit(2);
		}
		int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
		new LocalFileServer(new File(args[0]), port).start();
		System.out.println("serving " + args[0] + " on http://127.0.0.1:" + port + "/");
	}
}
