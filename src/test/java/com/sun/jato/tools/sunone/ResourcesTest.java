/*
 * Reads every Java source under src/main/java as text, strips comments and joins string literals
 * split with plus, then finds bundle lookups with literal keys by regular expression. Each key is
 * checked to resolve through ResourceBundle.getBundle, with misses collected into one failure.
 * bundleOf turns a call's class or path argument into a bundle base name, falling back to the
 * source's own package. A second test boots the IDE and checks that each template in
 * Templates/JatoAppFrame has a wizard iterator.
 */
package com.sun.jato.tools.sunone;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.Repository;
import org.openide.loaders.TemplateWizard;

/** The module's resources: every bundle key its code reads with a literal resolves, and every template of the layer has its wizard. */
public class ResourcesTest {

    static final Pattern PACKAGE = Pattern.compile("package\\s+([\\w.]+)\\s*;");
    /**
     * Group 1 is the package and group 2 the simple name; a wildcard import does not match,
     * because its last part is not a word.
     */
    static final Pattern IMPORT = Pattern.compile("import\\s+([\\w.]+)\\.(\\w+)\\s*;");
    /** The bundle's class or path, then the key: NbBundle.getMessage(X.class, "KEY" ... (and MessageUtil's form of it) and getBundle(X).getString("KEY"). */
    static final Pattern CALL = Pattern.compile(
        "(?:NbBundle\\.getMessage|MessageUtil\\.notifyMessage)\\(((?:[^()\"]|\\([^()]*\\)|\"[^\"]*\")*?),\\s*\"([^\"]+)\""
        + "|getBundle\\(((?:[^()\"]|\\([^()]*\\)|\"[^\"]*\")*?)\\)\\s*\\.\\s*getString\\(\\s*\"([^\"]+)\"");
    /**
     * Records assignments such as b = NbBundle.getBundle(Foo.class); with the variable name in
     * group 1 and the argument in group 2. The argument may hold string literals and one level of
     * nested parentheses.
     */
    static final Pattern VARIABLE = Pattern.compile(
        "(\\w+)\\s*=\\s*(?:org\\.openide\\.util\\.)?(?:NbBundle|ResourceBundle)\\.getBundle\\(((?:[^()\"]|\\([^()]*\\)|\"[^\"]*\")*?)\\)\\s*;");
    /** A bundle variable and a key: bundle.getString("KEY"), or the key as the argument after the bundle (StringErrorHandler.formatErrorString). */
    static final Pattern VARIABLE_USE = Pattern.compile("(\\w+)\\s*(?:\\.\\s*getString\\(|,)\\s*\"([^\"]+)\"");

    @Test
    public void everyLiteralBundleKeyResolves() throws Exception {
        List missing = new ArrayList();
        int checked = 0;
        List files = new ArrayList();
        collect(new File("src/main/java"), files);
        for (int f = 0; f < files.size(); f++) {
            File file = (File) files.get(f);
            // Block comments go first, then line comments, then "a" + "b" is joined into one
            // literal, so a key split across lines still matches as a whole.
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\\n]*", "").replaceAll("\"\\s*\\+\\s*\"", "");
            Matcher m = PACKAGE.matcher(text);
            String pkg = m.find() ? m.group(1) : "";
            Map imports = new HashMap();
            // A later import with the same simple name replaces an earlier one.
            for (m = IMPORT.matcher(text); m.find(); ) imports.put(m.group(2), m.group(1));
            Map variables = new HashMap();
            for (m = VARIABLE.matcher(text); m.find(); ) variables.put(m.group(1), bundleOf(m.group(2), pkg, imports));
            for (m = CALL.matcher(text); m.find(); ) {
                // CALL has two alternatives: groups 1 and 2 hold the getMessage or notifyMessage
                // form, groups 3 and 4 the getBundle(...).getString form.
                String where = m.group(1) != null ? m.group(1) : m.group(3);
                String key = m.group(1) != null ? m.group(2) : m.group(4);
                checked++;
                check(bundleOf(where, pkg, imports), key, file, missing);
            }
            for (m = VARIABLE_USE.matcher(text); m.find(); ) {
                // Only names recorded as bundle variables in this same file count, so other
                // identifiers followed by a comma and a literal are skipped.
                if (variables.containsKey(m.group(1))) {
                    checked++;
                    check((String) variables.get(m.group(1)), m.group(2), file, missing);
                }
            }
        }
        // Requiring more than 900 checked keys makes a pattern that silently matches nothing fail
        // instead of passing with zero checks.
        assertTrue("too few keys found: " + checked, checked > 900);
        assertTrue(missing.size() + " keys missing: " + missing, missing.isEmpty());
    }

    @Test
    public void everyLayerTemplateHasItsWizardIterator() throws Exception {
        launcher.Main.boot(null, new File[0]);
        FileObject[] templates = Repository.getDefault().getDefaultFileSystem()
            .findResource("Templates/JatoAppFrame").getChildren();
        int wizards = 0;
        for (int i = 0; i < templates.length; i++) {
            // Children without a template attribute of TRUE are not counted or checked.
            if (!Boolean.TRUE.equals(templates[i].getAttribute("template"))) continue;
            wizards++;
            assertTrue(templates[i].getNameExt(),
                templates[i].getAttribute("templateWizardIterator") instanceof TemplateWizard.Iterator);
        }
        // Exactly nine templates must carry the attribute, so adding or removing one changes this
        // count.
        assertEquals(9, wizards);
    }

    static void collect(File dir, List out) {
        File[] children = dir.listFiles();
        // listFiles gives null for a path that is not a readable directory, and the loop then
        // stops at once.
        for (int i = 0; children != null && i < children.length; i++) {
            if (children[i].isDirectory()) collect(children[i], out);
            else if (children[i].getName().endsWith(".java")) out.add(children[i]);
        }
    }

    /** The bundle base name for the class expression or bundle path of a call. */
    static String bundleOf(String expr, String pkg, Map imports) {
        // A quoted dotted name keeps everything before its last segment: "a.b.Bundle" gives "a.b"
        // and so "a.b.Bundle".
        Matcher m = Pattern.compile("\"([\\w.]+)\\.\\w+\"").matcher(expr);
        if (m.find()) return m.group(1) + ".Bundle";
        // A slash path such as "a/b/Bundle" becomes "a.b.Bundle".
        m = Pattern.compile("\"([\\w/]+)/Bundle\"").matcher(expr);
        if (m.find()) return m.group(1).replace('/', '.') + ".Bundle";
        // A class literal splits into lowercase package segments and a capitalised class name with
        // optional nested names: x.y.Foo.class gives x.y.Bundle, and Foo.Inner.class uses Foo's
        // import.
        m = Pattern.compile("^\\s*((?:[a-z]\\w*\\.)*)([A-Z]\\w*)(?:\\.[A-Z]\\w*)*\\.class\\s*$").matcher(expr);
        if (m.find()) {
            if (m.group(1).length() > 0) return m.group(1) + "Bundle";
            if (imports.containsKey(m.group(2))) return imports.get(m.group(2)) + ".Bundle";
        }
        // Anything else, such as a class of the same package or a non-literal expression, is
        // looked up in the source file's own package.
        return pkg + ".Bundle";
    }

    static void check(String bundle, String key, File file, List missing) {
        try {
            // A missing bundle and a missing key both throw MissingResourceException, so each is
            // recorded as bundle:key with the file name.
            ResourceBundle.getBundle(bundle).getString(key);
        } catch (MissingResourceException e) {
            missing.add(bundle + ":" + key + " (" + file.getName() + ")");
        }
    }
}
