/*
 * Plain stand-in for the app's backend login server, which is not available here. It listens on
 * localhost only and answers the register POST that URLs.LOGIN names: a new phone is registered,
 * a known one answers 登陆成功 with is_register 0, no phone answers code 0.
 * Run: java stubs/server/LoginServer.java [port]   (8090 by default, the port URLs points at)
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LoginServer {

    public static HttpServer start(int port) throws IOException {
        // phone -> token, r_token, uuid
        Map<String, String[]> users = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/login/register", exchange -> {
            String phone = null;
            Scanner form = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("&");
            while (form.hasNext()) {
                String pair = form.next();
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].equals("phone")) {
                    phone = URLDecoder.decode(kv[1], "UTF-8");
                }
            }
            String json;
            if (phone == null || phone.isEmpty()) {
                json = "{\"code\":0,\"msg\":\"手机号不能为空\"}";
            } else {
                String[] fresh = {UUID.randomUUID().toString(), UUID.randomUUID().toString(), UUID.randomUUID().toString()};
                String[] user = users.putIfAbsent(phone, fresh);
                int isRegister = 0;
                if (user == null) {
                    user = fresh;
                    isRegister = 1;
                }
                json = String.format("{\"code\":1,\"msg\":\"%s\",\"data\":{\"token\":\"%s\",\"r_token\":\"%s\","
                                + "\"is_register\":%d,\"room_id\":\"0\",\"is_pay\":0,\"uuid\":\"%s\",\"nick_name\":\"用户%s\"}}",
                        isRegister == 1 ? "注册成功" : "登陆成功", user[0], user[1], isRegister, user[2], user[2].substring(0, 6));
            }
            byte[] out = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        start(port);
        System.out.println("login server on http://localhost:" + port + "/api/login/register");
    }
}
