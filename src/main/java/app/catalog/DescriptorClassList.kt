/*
 * Builds one list for a ClassInfo owner. The integer caseIndex, fixed at construction, chooses the
 * list each time invoke runs. Cases 0, 1, 2 and 4 pass two of the owner's member collections to
 * OooOOO_2.cOm6. Case 3 uses fromDescriptor, and the rest turn class descriptors into ClassHandle
 * values.
 */
package app.catalog

import app.checks.DescriptorChecks
import app.descriptors.ClassDescriptor
import app.parcel.ParcelHelper
import kotlin.jvm.internal.Lambda
import s3.OooOOO_2

class DescriptorClassList(
    private val owner: ClassInfo,
    private val caseIndex: Int
) : Lambda<Any?>(0), () -> Any? {
    /**
     * Any index outside 0 to 5 falls to the else branch, so caseIndex 9 gives the same result as
     * 6.
     */
    override fun invoke(): Any? = when (caseIndex) {
        // Each get() result is cast to Collection, so a value of any other type throws
        // ClassCastException here.
        0 -> OooOOO_2.cOm6(
            owner.allNonStaticMembers.get() as Collection<*>,
            owner.allStaticMembers.get() as Collection<*>
        )
        1 -> OooOOO_2.cOm6(
            owner.declaredNonStaticMembers.get() as Collection<*>,
            owner.inheritedNonStaticMembers.get() as Collection<*>
        )
        2 -> OooOOO_2.cOm6(
            owner.declaredStaticMembers.get() as Collection<*>,
            owner.inheritedStaticMembers.get() as Collection<*>
        )
        3 -> fromDescriptor(owner.descriptor())
        4 -> OooOOO_2.cOm6(
            owner.declaredNonStaticMembers.get() as Collection<*>,
            owner.declaredStaticMembers.get() as Collection<*>
        )
        // Drops entries that DescriptorChecks excludes, keeps only ClassDescriptor instances, and
        // skips those for which toJavaClass returns null.
        5 -> ParcelHelper.queryWithDefault(owner.descriptor().contents()).filterNot(DescriptorChecks::isExcluded)
            .mapNotNull { it as? ClassDescriptor }
            .mapNotNull { toJavaClass(it)?.let(::ClassHandle) }
        else -> owner.descriptor().classDescriptors()
            .mapNotNull { toJavaClass(it as ClassDescriptor)?.let(::ClassHandle) }
    }
}
