// Replacement for the app's servers (call-show API, file hosts, statistics log server): the data they serve.
// Reads stubs/catalogue/ (catalogue.json with the tags and themes, the theme folders, posters, remote theme
// files, location databases) and builds each theme's zip in memory when the server starts.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Catalogue {

	/** The host ThemeDownloadManager prefixes a relative zipUrl with; posters and remote theme files live there too. */
	static final String FILE_HOST = "callshow.example";
	/** The host CheckUpdateCallback prefixes a relative zipFile with. */
	static final String DB_HOST = "server.example";
	static final String BASE_PATH = "/CallShowApi";

	final List<String> tags = new ArrayList<String>();
	final List<JSONObject> themes = new ArrayList<JSONObject>();
	/** Served files by host + path, e.g. "callshow.example/CallShowApi/zips/theme-01.zip". */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	int telNoVersion;

	Catalogue(File dir) throws IOException {
		JSONObject catalogue = JSON.parseObject(new String(Files.readAllBytes(new File(dir, "catalogue.json").toPath()), "UTF-8"));
		tags.addAll(catalogue.getJSONArray("tags").toJavaList(String.class));
		for (Object item : catalogue.getJSONArray("themes")) {
			JSONObject theme = (JSONObject) item;
			themes.add(theme);
			files.put(FILE_HOST + BASE_PATH + zipUrl(theme), zip(new File(dir, "themes/" + theme.getString("folder"))));
		}
		for (File file : list(new File(dir, "posters"))) {
			files.put(FILE_HOST + BASE_PATH + "/posters/" + file.getName(), Files.readAllBytes(file.toPath()));
		}
		for (File file : list(new File(dir, "files"))) {
			files.put(FILE_HOST + BASE_PATH + "/files/" + file.getName(), Files.readAllBytes(file.toPath()));
		}
		// The newest location database is the highest N among telno/N.7z.
		for (File file : list(new File(dir, "telno"))) {
			files.put(DB_HOST + BASE_PATH + telNoPath(file.getName()), Files.readAllBytes(file.toPath()));
			telNoVersion = Math.max(telNoVersion, Integer.parseInt(file.getName().replace(".7z", "")));
		}
	}

	static String zipUrl(JSONObject theme) {
		return "/zips/" + theme.getString("uuid") + ".zip";
	}

	static String posterUrl(JSONObject theme) {
		return "http://" + FILE_HOST + BASE_PATH + "/posters/" + theme.getString("poster");
	}

	static String telNoPath(String name) {
		return "/telno/" + name;
	}

	JSONObject find(String uuid) {
		for (JSONObject theme : themes) {
			if (theme.getString("uuid").equals(uuid)) {
				return theme;
			}
		}
		return null;
	}

	private static File[] list(File dir) {
		File[] list = dir.listFiles();
		return list == null ? new File[0] : list;
	}

	/** Zips a theme folder the way the app packs its own themes: everything under a "res/" root entry. */
	private static byte[] zip(File folder) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> walk = Files.walk(folder.toPath())) {
			for (Path path : (Iterable<Path>) walk.filter(Files::isRegularFile).sorted()::iterator) {
				zip.putNextEntry(new ZipEntry("res/" + folder.toPath().relativize(path).toString().replace(File.separatorChar, '/')));
				zip.write(Files.readAllBytes(path));
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}
}
