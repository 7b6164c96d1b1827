/*
 * Builds a new model from the wizard's settings as two files: an object-model definition file
 * named after the model with the definition extension, and a Java implementation class produced
 * from the component template. generate drives the work. Inside one atomic action of the target
 * file system it calls objModelCreate, writes the result with objModelWrite, then calls
 * generateModelImplementation. Afterwards it looks the definition file up again and starts code
 * generation through that file's cookie. Subclasses shape the model by overriding the hooks for
 * design attributes, config properties, operations, assignable types and the fields of each group.
 * Every setting comes from the ModelWizardData, which must be attached before generate is called.
 */
package com.sun.jato.tools.sunone.ui.model;

import com.meltatra.jato.component.ExtensibleComponentInfo;
import com.meltatra.jato.model.ExecutingModelComponentInfo;
import com.meltatra.jato.model.ModelComponentInfo;
import com.meltatra.jato.model.ModelFieldGroupDescriptor;
import com.meltatra.jato.model.ModelOperationGroupDescriptor;
import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.objmodel.common.DesignAttribute;
import com.sun.jato.tools.objmodel.common.TypeInfo;
import com.sun.jato.tools.objmodel.model.Model;
import com.sun.jato.tools.objmodel.model.ModelFieldGroup;
import com.sun.jato.tools.objmodel.model.ModelOperation;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.codegen.GenerateCodeCookie;
import com.sun.jato.tools.sunone.component.ExtensibleComponentUtil;
import com.sun.jato.tools.sunone.component.ObjModelFactory;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.util.FileUtil2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Set;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.filesystems.FileSystem;
import org.openide.loaders.DataObject;
import org.openide.src.Identifier;
import org.openide.src.SourceElement;
import org.openide.src.SourceException;

public abstract class ModelGenerator {
	/**
	 * Shared wizard state that supplies the model name, package, target folder, file system and
	 * component info to every step. It is transient, so it is not carried through serialization.
	 */
	private transient ModelWizardData modelWizardData;

	public static final String JAVA_EXT = "java";

	/**
	 * Leaves the wizard data null. ModelWizardData uses this constructor when it creates a
	 * generator reflectively, and then calls setModelWizardData.
	 */
	public ModelGenerator() {
		Debug.verboseWithin(this, "default constructor");
	}

	public ModelGenerator(ModelWizardData modelWizardData) {
		Debug.verboseWithin(this, "constructor");
		setModelWizardData(modelWizardData);
	}

	/**
	 * Package-private so that ModelWizardData in this package can attach itself after reflective
	 * construction.
	 */
	void setModelWizardData(ModelWizardData modelWizardData) {
		this.modelWizardData = modelWizardData;
	}

	public ModelWizardData getModelWizardData() {
		return this.modelWizardData;
	}

	private void setPackage(SourceElement src, DataObject targetDO)
			throws SourceException {
		FileObject f = targetDO.getPrimaryFile();
		String fileName = f.getNameExt();
		String packageName = f.getPackageNameExt('.', '.');
		String qualifiedName = packageName.substring(0, packageName.length()
				- fileName.length() - 1);
		// set the package of the source element
		src.setPackage(Identifier.create(qualifiedName, qualifiedName));		
	}

	/**
	 * The web-service sub-data is checked for null because getWsWizardData returns null when its
	 * class cannot be loaded. The database and other sub-data getters create their objects on
	 * demand.
	 */
	private void dumpModelWizardData() {

		getModelWizardData().dump();
		getModelWizardData().getDbSchemaWizardData().dump();
		if (null != getModelWizardData().getWsWizardData()) {
			getModelWizardData().getWsWizardData().dump();
		}
		getModelWizardData().getOtherModelWizardData().dump();
	}

	/**
	 * Looks up the web-application context that contains the target folder through ContextRegistry
	 * and returns its library directory. The lookup can end in ContextObjectNotFoundException.
	 */
	public FileObject getAppLibDirectory() throws ContextObjectNotFoundException,
	IOException {
	FileObject modelFolder = getModelWizardData().getTargetFolder()
	.getPrimaryFile();
	JatoWebContextCookie cookie = ContextRegistry.getJatoWebContextCookie(modelFolder);
	return cookie.getLibDirectory();
}

	
	/**
	 * generate uses this extension both to create the definition file and to find it again, so an
	 * override changes both steps together.
	 */
	protected String getDefintionFileExtenion() {
		return ("model");
	}

	/**
	 * Always returns a set holding only null, whatever the outcome. File-state, I/O and
	 * interruption failures are logged, not thrown.
	 */
	public Set generate() {
		Debug.verboseWithin(this, "generate");
		dumpModelWizardData();
		try {
			/**
			 * Generate the model and the corresponding model implementation
			 * class within one atomic transaction
			 * 
			 */
			FileSystem fileSystem = getModelWizardData().getTargetFileSystem();
			Debug.verboseCalling(this, "generate", "<FileSystem>.runAtomicAction");
			// Both files are created inside one FileSystem atomic action, so the file system
			// groups their change events until the action ends.
			fileSystem.runAtomicAction(new FileSystem.AtomicAction() {
				public void run() throws IOException {
					Debug.verboseWithin(this, "anonymous run method");
					FileObject modelFolder = getModelWizardData()
							.getTargetFolder().getPrimaryFile();
					/**
					 * Write out the object representation of the model including 
					 * fields, operations, and config properties
					 * 
					 */
					Model model = objModelCreate();
					// Creates ModelName plus the definition extension in the target folder. For
					// example, model Customer with the default extension gives Customer.model.
					FileObject modelDefinitionFile = modelFolder.createData(
							getModelWizardData().getModelName(), getDefintionFileExtenion());
					objModelWrite(model, modelDefinitionFile);
					/**
					 * now gen the corresponding model implementation class
					 * 
					 */
					try {
						// A failure while writing the Java class is only logged. The definition
						// file stays written, and the code generation after the atomic action
						// still runs.
						generateModelImplementation(modelFolder);
					} catch (Exception e) {
						Debug.verboseDebug(this, this, "within runAtomicAction", e,
								getModelWizardData().getModelName()
										+ " Model generation failure");
					}
				}
			});
			// unfortunately we have to find the modelDefFile again
			FileObject modelFolder = getModelWizardData().getTargetFolder().getPrimaryFile();
			// Uses the same name and extension as the creation step inside the atomic action, so
			// it finds the file just written.
			FileObject modelFile = modelFolder.getFileObject(getModelWizardData().getModelName(), getDefintionFileExtenion());
			// DataObject.find wraps the file so its cookies can be queried. A lookup failure is an
			// IOException and lands in the catch below.
			DataObject aggregateDO = DataObject.find(modelFile);
			/**
			 * Fire off the Codegen
			 *
			 */
			GenerateCodeCookie codeGenCookie = 
				(GenerateCodeCookie)aggregateDO.getCookie(GenerateCodeCookie.class);
			// If the cookie is not present yet, the code waits 500 ms and asks once more. If it is
			// still absent, only a debug message is written.
			if (null == codeGenCookie) {
				Thread.sleep(500);
				codeGenCookie = (GenerateCodeCookie)aggregateDO.getCookie(GenerateCodeCookie.class);
			}
			if (null != codeGenCookie) {
				// Guarded sections are initialised before generateCode runs the generateAllCode
				// request.
				codeGenCookie.initializeGuardedSections();
				codeGenCookie.generateCode("generateAllCode");
			} else {
				Debug.debug(this, "can't find codegen cookie!!!");
			}
		} catch (FileStateInvalidException fsie) {
			Debug.verboseDebug(this, this, "generate", fsie, getModelWizardData()
					.getModelName()
					+ " Model generation failure");
		} catch (IOException ioe) {
			Debug.verboseDebug(this, this, "generate", ioe, getModelWizardData()
					.getModelName()
					+ " Model generation failure");
		} catch (InterruptedException ie) {
			Debug.verboseDebug(this, this, "generate", ie, getModelWizardData()
					.getModelName()
					+ " Model Code Gen failure");
		}
		// Collections.singleton(null) is an immutable one-element set whose single element is
		// null.
		return (Collections.singleton(null));
	}

	/**
	 * Creates ModelName.java in the given folder and fills it with the text that
	 * ExtensibleComponentUtil.completeTemplate builds from the component info, the model name
	 * (passed twice) and the package name. Returns the new file.
	 */
	protected FileObject generateModelImplementation(FileObject modelFolder)
	throws IOException, InstantiationException, IllegalAccessException,
	ContextObjectNotFoundException {
		Debug.verboseWithin(this, "generateModelImplementation");
		ExtensibleComponentInfo exInfo = getModelWizardData()
				.getExtensibleComponentInfo();
		Debug.verboseDebug(this, this, "generateModelImplementation",
				getModelWizardData().getModelName(),
				"extensible component info is: " + exInfo);
		FileObject modelImplementationFile = modelFolder.createData(
				getModelWizardData().getModelName(), JAVA_EXT);
		FileUtil2.writeFileObject(modelImplementationFile,
				ExtensibleComponentUtil.completeTemplate(exInfo,
						getModelWizardData().getModelName(), getModelWizardData()
								.getModelName(), getModelWizardData()
								.getPackageName()));
		return modelImplementationFile;
	}

	/*
	 * Default implementations. Subclasses should override any methods that apply
	 * 
	 */
	protected DesignAttribute[] getDesignAttributes() {
		// Returning null or an empty array from this hook or getConfigProperties makes
		// objModelCreate skip that setter and leave the model as created.
		return null;
	}

	protected ConfigProperty[] getConfigProperties() {
		return null;
	}

	/**
	 * objModelCreate calls this once per field group, after setting the group's name and marking
	 * it bindable. The default adds no fields.
	 */
	protected void assignModelFields(ModelFieldGroup group) {
		
	}

	/**
	 * When the component info declares an operation group, objModelCreate turns a null result from
	 * this hook into an empty operation array.
	 */
	protected ModelOperation[] getModelOperations() {
		return null;
	}

	/**
	 * By default the list holds only the class name of the runtime Model type. objModelCreate
	 * stores it in the TypeInfo.
	 */
	protected String[] getAssignableTypes() {
		return (new String[] { com.meltatra.jato.model.Model.class.getName() });
	}

	/**
	 * The component info must be a ModelComponentInfo, or the cast throws ClassCastException. The
	 * TypeInfo names the class package.ModelName (com.acme plus Customer gives com.acme.Customer),
	 * the class of the component info and the assignable types.
	 */
	protected Model objModelCreate() {
		Debug.verboseWithin(this, "objModelCreate");
		/**
		 * create the model
		 * 
		 */
		ModelComponentInfo info = (ModelComponentInfo) getModelWizardData()
				.getExtensibleComponentInfo();
		String logicalName = getModelWizardData().getModelName();
		TypeInfo typeInfo = new TypeInfo();
		typeInfo.setTypeClass(getModelWizardData().getPackageName() + "."
				+ getModelWizardData().getModelName());
		typeInfo.setComponentInfoClass(getModelWizardData()
				.getExtensibleComponentInfo().getClass().getName());
		typeInfo.setAssignableToType(getAssignableTypes());
		Model model = ObjModelFactory.createModel(logicalName, typeInfo);
		/**
		 * set over any design attribues
		 * 
		 */
		DesignAttribute[] attributes = getDesignAttributes();
		// Attributes and properties are applied only when the hook returns a non-null, non-empty
		// array.
		if (attributes != null && attributes.length > 0) {
			model.getDesignAttributes().setDesignAttribute(attributes);
		}
		/**
		 * set over config properties
		 * 
		 */
		ConfigProperty[] properties = getConfigProperties();
		if (properties != null && properties.length > 0) {
			model.setConfigProperty(properties);
		}
		/**
		 * fill out the field groups if any
		 * 
		 */
		ModelFieldGroupDescriptor[] groupDescriptors = info
				.getModelFieldGroupDescriptors();
		// Creates one group per descriptor, in descriptor order. With zero descriptors the model
		// gets an empty group array.
		ModelFieldGroup[] fieldGroups = new ModelFieldGroup[groupDescriptors.length];
		for (int i = 0; i < groupDescriptors.length; ++i) {
			fieldGroups[i] = new ModelFieldGroup();
			fieldGroups[i].setGroupName(groupDescriptors[i]
					.getGroupName());
			fieldGroups[i].setBindable(true);
			// subclasses supply the fields of each group
			assignModelFields(fieldGroups[i]); 
		}
		model.setModelFieldGroup(fieldGroups);
		/**
		 * see if there are any model operations
		 * 
		 */
		if (ExecutingModelComponentInfo.class.isAssignableFrom(info.getClass())) {
			ExecutingModelComponentInfo executingInfo = (ExecutingModelComponentInfo) info;
			ModelOperationGroupDescriptor operationGroupDescriptor = executingInfo
					.getModelOperationGroupDescriptor();
			if (null != operationGroupDescriptor) {
				ModelOperation[] operations = getModelOperations();
				if (operations != null) {
					model.setModelOperation(operations);
				} else {
					model.setModelOperation(new ModelOperation[] {});
				}
			}
		}
		return (model);
	}

	/**
	 * Logs the model's text dump, encodes the model into an in-memory buffer with model.write,
	 * then writes those bytes as the whole content of the definition file.
	 */
	private void objModelWrite(Model model, FileObject modelDefinitionFile)
			throws IOException {
		Debug.verboseWithin(this, "objModelWrite");
		StringBuffer dump = new StringBuffer();
		model.dump(dump, "");
		Debug.debug(this, dump.toString());
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		model.write(buffer);
		buffer.flush();
		Debug.verboseDebug(this, this, "objModelWrite", getModelWizardData()
				.getModelName(), "encoded ObjModel byte array length is "
				+ buffer.size());
		FileUtil2.writeFileObject(modelDefinitionFile, buffer.toByteArray());
		buffer.close();
	}

}
