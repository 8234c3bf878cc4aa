// Stand-in for the app's REST service, which can't be had here. It serves the paths that ApiUrls
// builds on 127.0.0.1 (a free port) and computes each answer from the catalogue file
// stubs/catalogo.json and the request (user, category, search text). While it runs it keeps each
// user's password, favourites, locked categories, added channels and default player.
package com.valnovia.servicio;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valnovia.valnovia.Utilidades.ApiUrls;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ServicioStub {
    /** Id of the category that holds a user's own channels. */
    static final int MIS_CANALES = 99;

    interface Ruta {
        JsonObject responder(Usuario usuario, Map<String, String> query, JsonObject datos);
    }

    static final class Usuario {
        final JsonObject datos;
        final Set<Integer> favoritos = new HashSet<>();
        final Set<Integer> bloqueadas = new HashSet<>();
        final JsonArray canales = new JsonArray();

        Usuario(JsonObject datos) {
            this.datos = datos;
        }

        int id() {
            return datos.get("Usuarioid").getAsInt();
        }
    }

    private final JsonObject catalogo;
    private final byte[] logo;
    private final Map<Integer, Usuario> usuarios = new LinkedHashMap<>();
    private final Map<String, Ruta> rutas = new HashMap<>();
    private final HttpServer server;

    public ServicioStub() throws IOException {
        this(Paths.get("stubs"));
    }

    public ServicioStub(Path carpeta) throws IOException {
        catalogo = JsonParser.parseString(Files.readString(carpeta.resolve("catalogo.json"))).getAsJsonObject();
        logo = Files.readAllBytes(carpeta.resolve("logo.png"));
        agregar(JsonParser.parseString(
                "{\"Usuarioid\":0,\"Usuariofacebookid\":\"\",\"Nombre\":\"Invitado\",\"Correo\":\"\",\"Token\":\"\",\"Reproductor\":1}")
                .getAsJsonObject());
        for (JsonElement u : catalogo.getAsJsonArray("usuarios")) agregar(u.getAsJsonObject().deepCopy());

        ApiUrls urls = new ApiUrls(null);
        ruta(urls.getUserProfileUrl(), (u, q, d) -> perfil(u, false));
        ruta(urls.getUserSessionUrl(), (u, q, d) -> iniciarSesion(d));
        ruta(urls.getUserSettingsUrl(), (u, q, d) -> {
            u.datos.addProperty("Contrasena", d.get("Contrasena").getAsString());
            return ok();
        });
        ruta(urls.getChannelSearchUrl(0, "", ""), (u, q, d) -> categorias(u));
        ruta(urls.getMovieByCategoryUrl(0, 0, ""), (u, q, d) -> peliculas(u, Integer.parseInt(q.get("CategoriaID"))));
        ruta(urls.getMovieSearchUrl(0, ""), (u, q, d) -> buscar(u, q.getOrDefault("busqueda", "").toLowerCase()));
        ruta(urls.getMovieUrl(0), (u, q, d) -> favoritos(u));
        ruta(urls.getChannelUrl("", ""), (u, q, d) ->
                alternar(u.favoritos, Integer.parseInt(q.get("ChannelID")), "Favorito"));
        ruta(urls.getChannelDetailUrl(), (u, q, d) -> alternar(u.bloqueadas, d.get("CategoriaID").getAsInt(), "Bloqueada"));
        ruta(urls.getChannelListUrl(), (u, q, d) -> guardarCanal(u, d));
        ruta(urls.getQueryPlayersUrl(), (u, q, d) -> {
            JsonObject r = new JsonObject();
            r.add("Reproductores", catalogo.get("reproductores"));
            r.add("Reproductor", u.datos.get("Reproductor"));
            return r;
        });
        ruta(urls.getUserEndpointUrl(), (u, q, d) -> {
            u.datos.add("Reproductor", d.get("Reproductor"));
            return ok();
        });

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::atender);
        server.start();
    }

    /** The base URL the app's serviceUrl setting points at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void detener() {
        server.stop(0);
    }

    private void ruta(String url, Ruta ruta) {
        rutas.put(URI.create(url).getPath(), ruta);
    }

    private Usuario agregar(JsonObject datos) {
        Usuario u = new Usuario(datos);
        usuarios.put(u.id(), u);
        return u;
    }

    private void atender(HttpExchange exchange) throws IOException {
        byte[] cuerpo;
        String tipo = "application/json";
        int estado = 200;
        try {
            String path = exchange.getRequestURI().getPath();
            Ruta ruta = rutas.get(path);
            if (path.startsWith("/Imagen/")) {
                cuerpo = logo;
                tipo = "image/png";
            } else if (ruta == null) {
                estado = 404;
                cuerpo = "{}".getBytes(StandardCharsets.UTF_8);
            } else {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                String texto = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject datos = texto.isBlank() ? new JsonObject() : JsonParser.parseString(texto).getAsJsonObject();
                cuerpo = ruta.responder(usuario(query, datos), query, datos).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            estado = 500;
            cuerpo = ("{\"Error\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", tipo);
        exchange.sendResponseHeaders(estado, cuerpo.length);
        exchange.getResponseBody().write(cuerpo);
        exchange.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> valores = new HashMap<>();
        if (raw == null) return valores;
        for (String par : raw.split("&")) {
            String[] kv = par.split("=", 2);
            valores.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return valores;
    }

    /** The user a request names: by id in the query or body, else by Facebook id; else the guest. */
    private Usuario usuario(Map<String, String> query, JsonObject datos) {
        Integer id = query.containsKey("id") ? Integer.valueOf(query.get("id"))
                : datos.has("Usuarioid") ? Integer.valueOf(datos.get("Usuarioid").getAsInt()) : null;
        String facebookId = datos.has("Usuariofacebookid") ? datos.get("Usuariofacebookid").getAsString() : "";
        for (Usuario u : usuarios.values()) {
            if (id != null ? u.id() == id : u.datos.get("Usuariofacebookid").getAsString().equals(facebookId)) return u;
        }
        return usuarios.get(0);
    }

    private JsonObject perfil(Usuario u, boolean mostrarPublicidad) {
        JsonObject r = catalogo.getAsJsonObject("perfil").deepCopy();
        for (Map.Entry<String, JsonElement> e : u.datos.entrySet()) {
            if (!e.getKey().equals("Contrasena")) r.add(e.getKey(), e.getValue());
        }
        r.addProperty("MostrarPublicidad", mostrarPublicidad);
        return r;
    }

    /** Finds the user by e-mail or registers a new one, and answers with the profile and promo. */
    private JsonObject iniciarSesion(JsonObject d) {
        String correo = d.get("Correo").getAsString();
        Usuario u = usuarios.values().stream()
                .filter(x -> x.datos.get("Correo").getAsString().equalsIgnoreCase(correo)).findFirst().orElse(null);
        if (u == null) {
            int id = usuarios.keySet().stream().max(Integer::compare).orElse(0) + 1;
            JsonObject datos = new JsonObject();
            datos.addProperty("Usuarioid", id);
            datos.addProperty("Usuariofacebookid", String.valueOf(1000 + id));
            datos.addProperty("Nombre", d.get("Nombre").getAsString());
            datos.addProperty("Correo", correo);
            datos.addProperty("Token", "t-" + (1000 + id));
            datos.addProperty("Reproductor", 1);
            u = agregar(datos);
        }
        JsonObject r = perfil(u, true);
        for (Map.Entry<String, JsonElement> e : catalogo.getAsJsonObject("publicidad").entrySet()) r.add(e.getKey(), e.getValue());
        return r;
    }

    /** A category's movies as the app reads them, with the user's favourites marked. */
    private JsonArray marcar(Usuario u, JsonArray lista, int categoriaId) {
        JsonArray r = new JsonArray();
        for (JsonElement e : lista) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            for (String k : new String[] {"title", "description", "channelUrl", "logo", "player", "referer", "extension", "urlPage", "password"}) {
                if (!m.has(k)) m.addProperty(k, "");
            }
            if (!m.get("logo").getAsString().isEmpty()) m.addProperty("logo", url() + m.get("logo").getAsString());
            m.addProperty("categoryId", categoriaId);
            m.addProperty("favorite", u.favoritos.contains(m.get("channelId").getAsInt()));
            r.add(m);
        }
        return r;
    }

    private JsonObject categorias(Usuario u) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : catalogo.getAsJsonArray("categorias")) {
            JsonObject c = e.getAsJsonObject();
            int id = c.get("id").getAsInt();
            boolean bloqueada = u.bloqueadas.contains(id);
            lista.add(categoria(id, c.get("name").getAsString(), bloqueada, bloqueada ? new JsonArray() : marcar(u, c.getAsJsonArray("channels"), id)));
        }
        if (u.canales.size() > 0) lista.add(categoria(MIS_CANALES, "Mis canales", false, marcar(u, u.canales, MIS_CANALES)));
        JsonObject r = new JsonObject();
        r.add("Categorias", lista);
        return r;
    }

    private static JsonObject categoria(int id, String nombre, boolean bloqueada, JsonArray peliculas) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("name", nombre);
        c.addProperty("enabled", bloqueada);
        c.add("channels", peliculas);
        return c;
    }

    private static JsonObject lista(JsonArray peliculas) {
        JsonObject r = new JsonObject();
        r.add("Peliculas", peliculas);
        return r;
    }

    /** Every category's movies (the user's own channels included), as the app reads them. */
    private JsonArray todas(Usuario u) {
        JsonArray todas = new JsonArray();
        for (JsonElement c : categorias(u).getAsJsonArray("Categorias")) todas.addAll(c.getAsJsonObject().getAsJsonArray("channels"));
        return todas;
    }

    private JsonObject peliculas(Usuario u, int categoriaId) {
        if (categoriaId == MIS_CANALES) return lista(marcar(u, u.canales, MIS_CANALES));
        for (JsonElement e : catalogo.getAsJsonArray("categorias")) {
            if (e.getAsJsonObject().get("id").getAsInt() == categoriaId) {
                return lista(marcar(u, e.getAsJsonObject().getAsJsonArray("channels"), categoriaId));
            }
        }
        return lista(new JsonArray());
    }

    private JsonObject buscar(Usuario u, String texto) {
        JsonArray r = new JsonArray();
        for (JsonElement e : todas(u)) {
            JsonObject m = e.getAsJsonObject();
            boolean anuncio = m.has("type") && m.get("type").getAsInt() == 877;
            if (!anuncio && (m.get("title").getAsString() + " " + m.get("description").getAsString()).toLowerCase().contains(texto)) r.add(m);
        }
        return lista(r);
    }

    private JsonObject favoritos(Usuario u) {
        JsonArray r = new JsonArray();
        for (JsonElement e : todas(u)) {
            if (e.getAsJsonObject().get("favorite").getAsBoolean()) r.add(e);
        }
        return lista(r);
    }

    private static JsonObject alternar(Set<Integer> conjunto, int id, String clave) {
        if (!conjunto.remove(id)) conjunto.add(id);
        JsonObject r = new JsonObject();
        r.addProperty(clave, conjunto.contains(id));
        return r;
    }

    private JsonObject guardarCanal(Usuario u, JsonObject d) {
        JsonObject canal = new JsonObject();
        canal.addProperty("channelId", 10000 + u.id() * 100 + u.canales.size());
        canal.addProperty("title", d.get("Nombre").getAsString());
        canal.addProperty("channelUrl", d.get("Cmd").getAsString());
        u.canales.add(canal);
        return ok();
    }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("Ok", true);
        return r;
    }
}
