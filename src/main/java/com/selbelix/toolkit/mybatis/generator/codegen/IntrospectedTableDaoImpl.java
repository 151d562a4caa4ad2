package com.selbelix.toolkit.mybatis.generator.codegen;

import java.util.List;

import org.mybatis.generator.api.ProgressCallback;
import org.mybatis.generator.codegen.AbstractJavaGenerator;
import org.mybatis.generator.codegen.mybatis3.IntrospectedTableMyBatis3Impl;

/**
 * The targetRuntime of a context: MyBatis3 with one more model generator, DaoJavaGenerator, so a
 * Dao interface is written beside the model of each table.
 */
public class IntrospectedTableDaoImpl extends IntrospectedTableMyBatis3Impl {

	@Override
	protected void calculateJavaModelGenerators(List<String> warnings, ProgressCallback progressCallback) {
		super.calculateJavaModelGenerators(warnings, progressCallback);
		AbstractJavaGenerator javaGenerator = new DaoJavaGenerator();
		initializeAbstractGenerator(javaGenerator, warnings, progressCallback);
		javaModelGenerators.add(javaGenerator);
	}
}
