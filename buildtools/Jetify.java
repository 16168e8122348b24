// Build tool: rewrites the SmartRefreshLayout AARs (compiled against the old android.support
// classes) to AndroidX with the served jetifier-processor. Usage: java Jetify.java <aar folder>
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) throws Exception {
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        // Only refresh-*.aar files are rewritten. If the folder does not exist, listFiles returns
        // null and the loop throws.
        for (File aar : new File(args[0]).listFiles((dir, name) -> name.startsWith("refresh-") && name.endsWith(".aar"))) {
            File out = new File(aar.getPath() + ".jetified");
            processor.transform2(Set.of(new FileMapping(aar, out)), true, false);
            // The rewritten copy replaces the input AAR. A failed rename stops the run instead of
            // leaving a stray .jetified file.
            if (out.exists() && !out.renameTo(aar)) throw new IllegalStateException("cannot replace " + aar);
        }
    }
}
