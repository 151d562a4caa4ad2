/*
 * Runs MyBatis Generator in memory over the demo generatorConfig.xml and checks the generated
 * sources. Each run rewrites the enableAnnotation property, sets daoTargetPackage on the demo
 * context, and keeps the output without writing files. The generate helper maps each generated
 * type to its formatted text, and get fails with the full list of names when one is absent. The
 * tests check the Dao interfaces and the annotated versus plain service classes. They also compile
 * the output with javac for each Dao package and check that both AbstractBaseDao interfaces
 * declare the same public methods.
 */
package com.selbelix.toolkit.mybatis.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import javax.tools.ToolProvider;

import org.junit.Test;
import org.mybatis.generator.api.GeneratedJavaFile;
import org.mybatis.generator.api.MyBatisGenerator;
import org.mybatis.generator.config.Configuration;
import org.mybatis.generator.config.xml.ConfigurationParser;
import org.mybatis.generator.internal.DefaultShellCallback;

/**
 * Runs MyBatis Generator on the demo generatorConfig.xml, as the README's generate command does,
 * without writing files.
 */
public class DemoGenerationTest {
	private static final String DEMO = "com.selbelix.toolkit.mybatis.demo";
	private static final String[] DOMAINS = { "Customer", "Purchase" };

	/** Generated sources by fully qualified name. */
	private Map<String, String> generate(String daoTargetPackage, String enableAnnotation) throws Exception {
		InputStream in = getClass().getResourceAsStream("/generatorConfig.xml");
		// The \A delimiter makes the whole stream a single token, so next() returns the entire
		// file.
		String xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		String enabled = "<property name=\"enableAnnotation\" value=\"true\"/>";
		// Guards the replace below: without this exact text, replace would change nothing and
		// every run would keep the file's own setting.
		assertTrue(xml.contains(enabled));
		// A null argument drops the property altogether; otherwise only the value changes, so
		// "false" gives value="false".
		xml = xml.replace(enabled, enableAnnotation == null ? "" : enabled.replace("true", enableAnnotation));
		Configuration config = new ConfigurationParser(new ArrayList<String>()).parseConfiguration(new StringReader(xml));
		// This is set after parsing so each test can choose where the Daos go, and it relies on
		// the XML declaring a context with id demo.
		config.getContext("demo").addProperty("daoTargetPackage", daoTargetPackage);
		MyBatisGenerator generator = new MyBatisGenerator(config, new DefaultShellCallback(true), new ArrayList<String>());
		// Null callback, contexts and tables select everything, and false keeps the files in
		// memory.
		generator.generate(null, null, null, false);
		Map<String, String> sources = new HashMap<String, String>();
		for (GeneratedJavaFile file : generator.getGeneratedJavaFiles()) {
			assertEquals("target", file.getTargetProject());
			// Keyed by fully qualified name, so a second file with the same name would replace the
			// first.
			sources.put(file.getCompilationUnit().getType().getFullyQualifiedName(), file.getFormattedContent());
		}
		return sources;
	}

	private String get(Map<String, String> sources, String name) {
		String source = sources.get(name);
		assertNotNull(name + " in " + sources.keySet(), source);
		return source;
	}

	@Test
	public void writesADaoPerTable() throws Exception {
		Map<String, String> sources = generate(DEMO + ".dao", "true");
		for (String domain : DOMAINS) {
			String dao = get(sources, DEMO + ".dao." + domain + "Dao");
			assertTrue(dao, dao.contains("import " + DEMO + ".domain." + domain + ";"));
			assertTrue(dao, dao.contains("public interface " + domain + "Dao extends AbstractBaseDao<" + domain + ">"));
		}
	}

	@Test
	public void writesAnnotatedServicesWhenEnabled() throws Exception {
		Map<String, String> sources = generate(DEMO + ".dao", "true");
		for (String domain : DOMAINS) {
			String service = DEMO + ".service." + domain + "Service";
			assertTrue(get(sources, service).contains("public interface " + domain + "Service"));
			String impl = get(sources, DEMO + ".service.impl." + domain + "ServiceImpl");
			assertTrue(impl, impl.contains("import org.springframework.stereotype.Service;"));
			// This matches the formatter's output exactly, with a newline between the annotation
			// and the class.
			assertTrue(impl, impl.contains("@Service(\"" + service + "\")\npublic class " + domain + "ServiceImpl implements " + domain + "Service"));
			assertTrue(impl, impl.contains("private static final Logger logger = LoggerFactory.getLogger(" + domain + "ServiceImpl.class);"));
			// The field name is the domain with its first letter lowercased, so Customer gives
			// customerDao.
			assertTrue(impl, impl.contains("@Autowired\n    private " + domain + "Dao " + Character.toLowerCase(domain.charAt(0)) + domain.substring(1) + "Dao;"));
		}
	}

	@Test
	public void writesPlainServicesUnlessEnabled() throws Exception {
		// Both an absent property and an explicit false must give plain services.
		String[] values = { null, "false" };
		for (String value : values) {
			Map<String, String> sources = generate(DEMO + ".dao", value);
			for (String domain : DOMAINS) {
				assertNotNull(sources.get(DEMO + ".service." + domain + "Service"));
				String impl = get(sources, DEMO + ".service.impl." + domain + "ServiceImpl");
				assertTrue(impl, impl.contains("public class " + domain + "ServiceImpl implements " + domain + "Service"));
				assertTrue(impl, impl.contains("private " + domain + "Dao "));
				assertFalse(impl, impl.contains("springframework"));
				// Any @ fails this check, so even an @Override in the plain implementation would
				// break it.
				assertFalse(impl, impl.contains("@"));
			}
		}
	}

	/** What is generated compiles against either base Dao interface, with slf4j and Spring on the class path. */
	@Test
	public void generatedCodeCompilesAgainstEachBaseDao() throws Exception {
		// One run for each package that declares an AbstractBaseDao, so the output is compiled
		// against each base interface.
		String[] packages = { DEMO + ".dao", "com.selbelix.toolkit.mybatis.generator.data.domain" };
		for (String daoTargetPackage : packages) {
			File dir = Files.createTempDirectory("generated").toFile();
			List<String> args = new ArrayList<String>();
			args.add("-d");
			args.add(dir.getPath());
			args.add("-cp");
			// javac uses the test's own class path, which supplies slf4j, Spring and both base
			// interfaces.
			args.add(System.getProperty("java.class.path"));
			for (Map.Entry<String, String> source : generate(daoTargetPackage, "true").entrySet()) {
				// The path mirrors the type name, so demo.dao.PurchaseDao becomes
				// demo/dao/PurchaseDao.java under dir.
				File file = new File(dir, source.getKey().replace('.', '/') + ".java");
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				out.write(source.getValue().getBytes("UTF-8"));
				out.close();
				args.add(file.getPath());
			}
			// run returns 0 only when every source compiles; the failure message names the package
			// that was used.
			assertEquals(daoTargetPackage, 0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
			// The class file under the -d directory confirms that the Dao was compiled in the
			// chosen package.
			assertTrue(new File(dir, daoTargetPackage.replace('.', '/') + "/PurchaseDao.class").exists());
		}
	}

	@Test
	public void baseDaosDeclareTheSameMethods() {
		assertEquals(signatures(com.selbelix.toolkit.mybatis.demo.dao.AbstractBaseDao.class),
				signatures(com.selbelix.toolkit.mybatis.generator.data.domain.AbstractBaseDao.class));
	}

	private Set<String> signatures(Class<?> type) {
		Set<String> answer = new HashSet<String>();
		for (Method method : type.getMethods())
			answer.add(method.toGenericString().replace(type.getName(), ""));
		return answer;
	}
}
