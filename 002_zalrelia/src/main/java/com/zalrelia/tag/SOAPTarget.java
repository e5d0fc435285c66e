/*
 * Resolves href references in a tag tree: a node whose href names another node's id takes over
 * that node's object, children and attributes. The public recoverTarget repeats full passes of the
 * private recursive pass until a pass resolves nothing. The main method loads an XML file, runs
 * this on its Body node and prints the result.
 */
package com.zalrelia.tag;

import com.zalrelia.StreamReader;

import java.io.File;

public class SOAPTarget {

	private static final String	MULTI_REFERENCE		= "multiRef";
	
	public static boolean recoverTarget(TagNode rootNode) {
		// Each pass returns how many references it replaced, and a replaced node loses its href,
		// so the counts should shrink: 3, then 1, then 0 ends with true, while 3 followed by 3
		// stops with false.
		int oldCount = recoverTarget(rootNode, rootNode);
		while(oldCount > 0) {
			int newCount = recoverTarget(rootNode, rootNode);

			if(newCount >= oldCount)
				return false; //references are not resolving any further (nested or circular)

			oldCount = newCount;
		}
		
		return true;
	}

	private static int recoverTarget(TagNode node, TagNode rootNode) {
		int count = 0;
		// Children are visited before the node's own href, so children copied in from a target
		// during this pass are only examined on the next pass.
		for(int i = 0;i < node.getNodeCount();i++) {
			TagNode subNode = node.getNode(i);
			if(subNode != null)
				count += recoverTarget(subNode, rootNode);
		}

		String target = node.getAttributeValue("href");
		if(target != null && target.length() > 0) {
			
			// A leading '#' is stripped, so "#id0" looks up id "id0"; an href of just "#" becomes
			// empty and is skipped by the next check.
			if(target.startsWith("#"))
				target = target.substring(1);

			if(target != null && target.length() > 0) {
				TagNode targetNode = rootNode.getNode("id", target);
				if(targetNode != null) {
					
					count++;
					
					//replace the referencing node's content with the referenced node's content
					node.setObject(targetNode.getObject());
					node.removeAllNodes();
					for(int i = 0;i < targetNode.getNodeCount();i++)
						node.addNode(targetNode.getNode(i));

					// Dropping all attributes removes this node's href too, so it is not counted
					// again unless the target carries an href of its own.
					node.removeAllAttributes();
					for(int i = 0;i < targetNode.getAttributeCount();i++)
						node.addAttribute(targetNode.getAttribute(i));
				}
			}
		}

		return count;
	}
	
	//for test
	public static void main(String[] args) {
		if(args.length != 1) {
			System.out.println("SOAPTarget.main : java SOAPTarget [file name]");
			return;
		}
		
		File target = new File(args[0]);
		
		if(!target.exists() || !target.isFile()) {
			System.out.println("SOAPTarget.main : invalid file("+args[0]+") !");
			return;
		} else {
			System.out.println("SOATarget.main : file("+args[0]+") was accepted !");
		}
		
		try {
			byte[] data = StreamReader.readFullBytes(target, Integer.MAX_VALUE);
			if(data == null || data.length <= 0) {
				System.out.println("SOAPTarget.main : fail to load file !");
				return;
			}
			
			XMLDocument document = new XMLDocument();
			if(!document.loadXML(data)) {
				System.out.println("SOAPTarget.main : fail to load XML !");
				return;
			}
			
			TagNode rootNode = document.getTagNode();
			if(rootNode == null) {
				System.out.println("SOAPTarget.main : fail to load node !");
				return;
			}
			
			// Only the Body subtree is passed in, so ids are searched for and replaced only inside
			// it.
			TagNode bodyNode = rootNode.getNode("Body");
			if(bodyNode == null) {
				System.out.println("SOAPTarget.main : fail to get body !");
				return;
			}
			
			if(!recoverTarget(bodyNode)) {
				System.out.println("SOAPTarget.main : fail to recover target !");
				return;
			}
			
			System.out.println(rootNode.getFullDescription());
			
		} catch(Exception e) {
			System.out.println("SOAPTarget.main : "+e.getMessage());
			System.out.println("SOAPTarget.main : unexpected exit !");
		}
		
	}
}
