// Stand-in for the serialization library's class descriptor, which generated serializers hand in.
package descriptor;

import java.lang.annotation.Annotation;
import java.util.List;

public interface Descriptor {
    Object kind();

    int elementCount();

    String elementName(int index);

    List<Annotation> elementAnnotations(int index);
}
