/*
 * Contract for contributed models that answer collection-element, one-to-many and tooltip
 * questions about JDT fields and methods. CustomHelper asks each registered model in turn and
 * takes the first non-null answer, so returning null passes the question to the next model.
 */
package com.renretro.model.api.custom;

import com.renretro.model.common.util.Unobfuscated;

import java.util.List;

import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaModelException;

public interface ICustomModel extends Unobfuscated {

    String getContainedTypeSignatureOf(IField fieldOfContainer)
        throws JavaModelException;

    Boolean isOneToMany(String fullyQualifiedTypeName)
        throws JavaModelException;

    String getContainedReturnTypeSignatureOf(IMethod collectionReturningMethod)
        throws JavaModelException;

    String getTooltipText(IField fieldOfContainer) throws JavaModelException;

    List<String> getContainedParameterTypeSignaturesOf(
        IMethod operationContainingParameterCollections)
        throws JavaModelException;

}
