// Part of a small replacement for AgentWeb 2.x (com.just.library): the built AgentWeb before a URL is loaded.
package com.just.library;

public class PreAgentWeb {

    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        agentWeb.ready();
        return this;
    }

    /**
     * Loads the URL and hands back the AgentWeb.
     */
    public AgentWeb go(String url) {
        agentWeb.ready();
        agentWeb.getWebCreator().get().loadUrl(url);
        return agentWeb;
    }
}
