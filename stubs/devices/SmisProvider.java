// Stand-in for a 3PAR array's SMI-S provider: answers CIM-XML EnumerateInstances on 127.0.0.1.
package devices;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class SmisProvider {
	public static void main(String[] args) throws IOException {
		System.out.println("listening on 127.0.0.1:" + start(args).getAddress().getPort());
	}

	public static HttpServer start(String... args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		String authorization = "Basic " + Base64.getEncoder().encodeToString((args[1] + ":" + args[2]).getBytes(StandardCharsets.UTF_8));
		server.createContext("/cimom", exchange -> {
			if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
				// This 401 carries no WWW-Authenticate header, which HTTP requires a real server
				// to send with it.
				exchange.sendResponseHeaders(401, -1);
				exchange.close();
				return;
			}
			String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String namespace = request.replaceAll("(?s).*<LOCALNAMESPACEPATH>(.*)</LOCALNAMESPACEPATH>.*", "$1").replaceAll("<NAMESPACE NAME=\"([^\"]*)\"/>", "/$1");
			// Any request gets an EnumerateInstances response whatever method it names, whereas a
			// CIM server answers the method requested.
			StringBuilder answer = new StringBuilder("<CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\"><MESSAGE ID=\"1\" PROTOCOLVERSION=\"1.0\"><SIMPLERSP><IMETHODRESPONSE NAME=\"EnumerateInstances\">");
			if (!namespace.equals("/root/tpd")) {
				answer.append("<ERROR CODE=\"3\" DESCRIPTION=\"Invalid namespace\"/>");
			} else {
				answer.append("<IRETURNVALUE>");
				for (int i = 3; i < args.length && request.contains("<CLASSNAME NAME=\"TPD_StorageSystem\"/>"); i++) {
					answer.append("<VALUE.NAMEDINSTANCE><INSTANCENAME CLASSNAME=\"TPD_StorageSystem\"/><INSTANCE CLASSNAME=\"TPD_StorageSystem\"><PROPERTY NAME=\"Name\" TYPE=\"string\"><VALUE>")
							.append(args[i]).append("</VALUE></PROPERTY></INSTANCE></VALUE.NAMEDINSTANCE>");
				}
				answer.append("</IRETURNVALUE>");
			}
			byte[] body = answer.append("</IMETHODRESPONSE></SIMPLERSP></MESSAGE></CIM>").toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/xml; charset=\"utf-8\"");
			exchange.getResponseHeaders().add("CIMOperation", "MethodResponse");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}
}
