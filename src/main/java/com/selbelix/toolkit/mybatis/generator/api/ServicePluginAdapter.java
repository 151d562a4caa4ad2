/*
 * Generates, for each introspected table, an empty public service interface and a public
 * implementation class that holds a static slf4j logger and a private field of the table's Dao
 * interface. validate reads the plugin properties once. contextGenerateAdditionalJavaFiles then
 * recomputes the Dao, service and implementation type names for each table into shared fields. The
 * private helpers read those fields, so they only work when called from inside that method after
 * the names are set. With enableAnnotation on, the implementation also gets @Service on the class
 * and @Autowired on the Dao field.
 */
package com.selbelix.toolkit.mybatis.generator.api;

import java.util.ArrayList;
import java.util.List;

import org.mybatis.generator.api.GeneratedJavaFile;
import org.mybatis.generator.api.IntrospectedTable;
import org.mybatis.generator.api.PluginAdapter;
import org.mybatis.generator.api.dom.java.Field;
import org.mybatis.generator.api.dom.java.FullyQualifiedJavaType;
import org.mybatis.generator.api.dom.java.Interface;
import org.mybatis.generator.api.dom.java.JavaVisibility;
import org.mybatis.generator.api.dom.java.TopLevelClass;
import org.mybatis.generator.internal.util.StringUtility;

public class ServicePluginAdapter extends PluginAdapter {
	private static final String DAO_TARGET_PACKAGE = "daoTargetPackage";
	private static final String SERVICE_TARGET_PACKAGE = "serviceTargetPackage";
	private static final String SERVICE_IMPL_TARGET_PACKAGE = "serviceImplTargetPackage";
	private static final String SERVICE_TARGET_PROJECT = "serviceTargetProject";
	private static final String ENABLE_ANNOTATION = "enableAnnotation";

	/**
	 * Stays false unless the enableAnnotation property has a value; while false, autowired and
	 * service are never created and stay null, so each use of them is guarded by this flag.
	 */
	private boolean enableAnnotation = false;

	private static final String VNB_BASE_SERVICE = "com.selbelix.framework.biz.service.VnbBaseService";
	private String serviceTargetPackage;
	private String serviceImplTargetPackage;
	private String serviceTargetProject;
	private FullyQualifiedJavaType slf4jLogger = new FullyQualifiedJavaType("org.slf4j.Logger");
	private FullyQualifiedJavaType slf4jLoggerFactory = new FullyQualifiedJavaType("org.slf4j.LoggerFactory");

	private FullyQualifiedJavaType serviceClassName; //service interface class 的完全限定名
	private FullyQualifiedJavaType serviceImplClassName; //serviceimpl class 的完全限定名
	private FullyQualifiedJavaType daoClassName; // dao 接口类的完全限定名
	private FullyQualifiedJavaType autowired;
	private FullyQualifiedJavaType service;

	@Override
	public boolean validate(List<String> warnings) {

		// A missing service package property is stored as null, and the StringBuilder constructor
		// in contextGenerateAdditionalJavaFiles then throws NullPointerException.
		serviceTargetPackage = properties.getProperty(SERVICE_TARGET_PACKAGE);
		serviceImplTargetPackage = properties.getProperty(SERVICE_IMPL_TARGET_PACKAGE);
		serviceTargetProject = properties.getProperty(SERVICE_TARGET_PROJECT);
		
		if (StringUtility.stringHasValue(properties.getProperty(ENABLE_ANNOTATION))) {
			enableAnnotation = StringUtility.isTrue(properties.getProperty(ENABLE_ANNOTATION));
		}
		
		if(enableAnnotation) {
			autowired = new FullyQualifiedJavaType("org.springframework.beans.factory.annotation.Autowired");
			service = new FullyQualifiedJavaType("org.springframework.stereotype.Service");
		}

		// Always returns true, so missing properties never disable the plugin at this point.
		return true;
	}

	/**
	 * 生成 service 接口及其实现类
	 */
	@Override
	public List<GeneratedJavaFile> contextGenerateAdditionalJavaFiles(IntrospectedTable introspectedTable) {
		List<GeneratedJavaFile> files = new ArrayList<GeneratedJavaFile>();
		// The Dao package comes from the context-level property that DaoJavaGenerator also reads,
		// so this name matches the generated Dao; for domain object User and package
		// com.example.dao it yields com.example.dao.UserDao, next to UserService and
		// UserServiceImpl in their own packages.
		daoClassName = new FullyQualifiedJavaType(context.getProperty(DAO_TARGET_PACKAGE) + "."
				+ introspectedTable.getFullyQualifiedTable().getDomainObjectName() + "Dao");
		serviceClassName = new FullyQualifiedJavaType(new StringBuilder(serviceTargetPackage).append(".")
				.append(introspectedTable.getFullyQualifiedTable().getDomainObjectName()).append("Service").toString());
		serviceImplClassName = new FullyQualifiedJavaType(new StringBuilder(serviceImplTargetPackage).append(".")
				.append(introspectedTable.getFullyQualifiedTable().getDomainObjectName()).append("ServiceImpl").toString());
		
		Interface serviceClass = new Interface(serviceClassName);
		TopLevelClass serviceImplClass = new TopLevelClass(serviceImplClassName);
		
		// The three name fields must already be set before these helpers run; the interface is
		// added to files before the implementation.
		addImportClass(serviceClass, serviceImplClass);
		addServiceClass(serviceClass, introspectedTable, files);
		addServiceImplClass(serviceImplClass, introspectedTable, files);

		return files;
	}

	private void addImportClass(Interface serviceClass,	TopLevelClass serviceImplClass) {
		if(enableAnnotation) {
			serviceImplClass.addImportedType(daoClassName);
			serviceImplClass.addImportedType(serviceClassName);
			serviceImplClass.addImportedType(service);
			serviceImplClass.addImportedType(autowired);
			serviceImplClass.addImportedType(slf4jLogger);
			serviceImplClass.addImportedType(slf4jLoggerFactory);
			
		} else {
			serviceImplClass.addImportedType(daoClassName);
			serviceImplClass.addImportedType(serviceClassName);
			serviceImplClass.addImportedType(slf4jLogger);
			serviceImplClass.addImportedType(slf4jLoggerFactory);
		}
	}

	private void addServiceClass(Interface serviceInterface, IntrospectedTable introspectedTable,
			List<GeneratedJavaFile> files) {
		serviceInterface.setVisibility(JavaVisibility.PUBLIC);
		GeneratedJavaFile file = new GeneratedJavaFile(serviceInterface, serviceTargetProject, context.getJavaFormatter());
		files.add(file);
	}

	private void addServiceImplClass(TopLevelClass topLevelClass, IntrospectedTable introspectedTable,
			List<GeneratedJavaFile> files) {
		topLevelClass.setVisibility(JavaVisibility.PUBLIC);
		topLevelClass.addSuperInterface(serviceClassName); //实现名为 serviceClassName的接口
		if(enableAnnotation) {
			// The annotation value is built from the string form of serviceClassName, and the
			// import added next lets the short @Service name resolve.
			topLevelClass.addAnnotation(new StringBuffer("@Service").append("(\"").append(serviceClassName).append("\")").toString());	
			topLevelClass.addImportedType(service);
		}

		addLogger(topLevelClass);
		addDaoReference(topLevelClass);

		// Both the interface and the implementation are written to serviceTargetProject;
		// serviceImplTargetPackage only affects the implementation's type name.
		GeneratedJavaFile file = new GeneratedJavaFile(topLevelClass, serviceTargetProject, context.getJavaFormatter());
		files.add(file);
	}

	private void addDaoReference(TopLevelClass topLevelClass) {

		Field field = new Field();
		// The field is named after the Dao short name with its first letter lowercased, so UserDao
		// becomes userDao.
		field.setName(lowerFirstChar(daoClassName.getShortName()));
		topLevelClass.addImportedType(daoClassName);
		field.setType(daoClassName);
		field.setVisibility(JavaVisibility.PRIVATE);
		if(enableAnnotation)
			field.addAnnotation("@Autowired");
		topLevelClass.addField(field);
	}

	private void addLogger(TopLevelClass topLevelClass) {
		
		Field field = new Field();
		field.setFinal(true);
		// The initializer and the unqualified Logger type compile only because addImportClass
		// imports org.slf4j.Logger and LoggerFactory; for UserServiceImpl the initializer reads
		// LoggerFactory.getLogger(UserServiceImpl.class).
		field.setInitializationString("LoggerFactory.getLogger("+topLevelClass.getType().getShortName()+".class)");
		field.setName("logger");
		field.setStatic(true);
		field.setType(new FullyQualifiedJavaType("Logger"));
		field.setVisibility(JavaVisibility.PRIVATE);
		
		topLevelClass.addField(field);
	}
	
	private String lowerFirstChar(String name) {
		StringBuilder sb = new StringBuilder(name);
		// Only the first character changes; an empty name makes charAt(0) throw
		// StringIndexOutOfBoundsException.
		sb.setCharAt(0, Character.toLowerCase(sb.charAt(0)));
		return sb.toString();
	}
	

}
