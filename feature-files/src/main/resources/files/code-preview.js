// Placeholder for the code preview's editor bundle (the first commit ships no bundle): mounts the
// file's text read-only in a <pre>, tagged with its language, and clears the loading status.
window.CozeCodePreview = {
  mount: function (content, language) {
    var root = document.getElementById('code-preview');
    var pre = document.createElement('pre');
    pre.setAttribute('data-language', language || '');
    pre.style.cssText = 'margin:0;padding:12px;height:100%;box-sizing:border-box;overflow:auto;font:13px/1.5 monospace;white-space:pre;';
    pre.textContent = content;
    root.appendChild(pre);
    var status = document.getElementById('code-loading');
    if (status) status.parentNode.removeChild(status);
  }
};
